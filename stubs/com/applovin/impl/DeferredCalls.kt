// Stands in for AppLovin SDK internals (com.applovin.impl.c5, p1, a, h3, k2), which are not on the class
// path: the deferred calls DispatchRunnable runs on them. Each holds the work it was given and runs it
// when called; h3 and k2 are the SDK's list adapters.
package com.applovin.impl

class c5(private val work: Runnable) {
    companion object {
        @JvmStatic fun e(target: c5) = target.work.run()
    }
}

class p1(private val work: Runnable) {
    companion object {
        @JvmStatic fun e(target: p1) = target.work.run()
    }
}

class a(private val work: Runnable) {
    fun b() = work.run()
}

abstract class h3 : android.widget.BaseAdapter()

abstract class k2 : android.widget.BaseAdapter()
