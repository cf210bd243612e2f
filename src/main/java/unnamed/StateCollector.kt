/*
 * Drives a pairing loop: it repeatedly reads the current element and hands each PairingUpdate to
 * the action. It stops once it sees PairingFinished or PairingClosed.
 */
package unnamed

import kotlin.jvm.internal.Ref

class StateCollector(
    private val stateRef: Ref.ObjectRef<Any?>,
    private val owner: TvPairingViewModel,
) {
    suspend fun collect(action: Function1<PairingUpdate, kotlin.Unit>) {
        while (true) {
            val obj = stateRef.element
            if (obj is PairingFinished || obj is PairingClosed) break
            val update = obj as? PairingUpdate
            if (update != null) action(update)
            val channel = owner.stateChannel
            // Each pass replaces the element with the next value from channel.l(), or with null
            // when the owner has no channel.
            stateRef.element = if (channel != null) channel.l() as PairingState else null
        }
    }
}
