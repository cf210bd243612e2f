// Stands in for an AppLovin SDK network internal (com.applovin.impl.sdk.network.b), not on the class path:
// a request whose deferred call DispatchRunnable runs. It holds the work it was given and runs it when called.
package com.applovin.impl.sdk.network

class b(private val work: Runnable) {
    companion object {
        @JvmStatic fun d(target: b) = target.work.run()
    }
}
