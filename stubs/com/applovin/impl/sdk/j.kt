// Stands in for the AppLovin SDK core (com.applovin.impl.sdk.j), which is not on the class path: its
// init steps, as SdkInitRunnable calls them. The stand-in SDK holds no state, so no step has work to do.
package com.applovin.impl.sdk

class j {
    companion object {
        @JvmStatic fun g(sdk: j) {}
        @JvmStatic fun i(sdk: j) {}
        @JvmStatic fun l(sdk: j) {}
        @JvmStatic fun o(sdk: j) {}
        @JvmStatic fun p(sdk: j) {}
        @JvmStatic fun q(sdk: j) {}
        @JvmStatic fun r(sdk: j) {}
        @JvmStatic fun s(sdk: j) {}
    }
}
