// Stands in for an AppLovin mediation internal (com.applovin.impl.mediation.g), not on the class path:
// an adapter call DispatchRunnable runs later. It holds the work it was given and runs it when called.
package com.applovin.impl.mediation

class g(private val work: Runnable) {
    companion object {
        @JvmStatic fun k(target: g) = target.work.run()
    }
}
