// Stands in for AppLovin SDK internals (com.applovin.impl.d8 and e2: init steps run by SdkInitRunnable),
// which are not on the class path. The stand-in SDK holds no state, so no step has work to do.
package com.applovin.impl

import com.applovin.impl.sdk.j

class d8 {
    companion object {
        @JvmStatic fun g(sdk: j) {}
        @JvmStatic fun h(sdk: j) {}
    }
}

class e2 {
    companion object {
        @JvmStatic fun c(sdk: j) {}
    }
}
