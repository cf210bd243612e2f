// Stands in for AppLovin SDK internals (com.applovin.impl.sdk.b, f, k), which are not on the class path:
// the deferred calls DispatchRunnable runs on them. Each holds the work it was given and runs it when called.
package com.applovin.impl.sdk

class b(private val work: Runnable) {
    companion object {
        @JvmStatic fun a(target: b) = target.work.run()
    }
}

class f(private val work: Runnable) {
    companion object {
        @JvmStatic fun a(target: f) = target.work.run()
    }
}

class k(private val work: Runnable) {
    companion object {
        @JvmStatic fun b(target: k) = target.work.run()
    }
}
