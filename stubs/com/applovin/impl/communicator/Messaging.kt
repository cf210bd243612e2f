// Stands in for AppLovin's communicator (com.applovin.impl.communicator), not on the class path: a message
// for one topic and the service that hands it to its subscriber.
package com.applovin.impl.communicator

import android.os.Bundle

class CommunicatorMessageImpl(val topic: String, val data: Bundle, private val subscriber: (CommunicatorMessageImpl) -> Unit) {
    internal fun deliver() = subscriber(this)
}

class MessagingServiceImpl {
    companion object {
        /** Delivers [message] to its topic's subscriber. */
        @JvmStatic fun d(message: CommunicatorMessageImpl) = message.deliver()
    }
}
