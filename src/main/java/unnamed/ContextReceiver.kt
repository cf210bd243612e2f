package unnamed

import android.content.Context

/** Takes the Context that a [ContextConsumer] hands out. */
fun interface ContextReceiver {
    fun receive(context: Context)
}
