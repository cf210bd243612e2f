/*
 * Reads a Compose State and reshapes its value by kind: 0 keeps back stack entries whose navigator
 * is "composable", 1 casts to Float, 2 and 3 rewrap the packed value, and any other kind tests for
 * a positive number.
 */
package unnamed

import androidx.compose.runtime.State

class SwitchedValueGetter(private val provider: State<Any?>, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> (provider.value as List<BackStackEntry>).filter { it.destination.navigatorName == "composable" }
        1 -> provider.value as Float
        2 -> PackedValue((provider.value as PackedValue).packed)
        3 -> {
            Dimens.base
            PackedValue((provider.value as PackedValue).packed)
        }
        4 -> (provider.value as Number).toFloat() > 0f
        else -> (provider.value as Number).toFloat() > 0f
    }
}
