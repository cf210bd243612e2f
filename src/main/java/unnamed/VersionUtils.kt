/*
 * Reports whether the device runs Vanilla Ice Cream or later, counting preview builds by codename;
 * loading the object also queries SDK extension versions.
 */
package unnamed

import android.os.Build

import java.util.Locale

object VersionUtils {
    @JvmStatic
    fun isAtLeastVanillaIceCream(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            true
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // A preview build reports a codename other than REL; it passes when its uppercase
            // codename sorts at or after VANILLAICECREAM.
            val codename = Build.VERSION.CODENAME
            "REL" != codename && codename.uppercase(Locale.ROOT)
                .compareTo("VanillaIceCream".uppercase(Locale.ROOT)) >= 0
        } else {
            false
        }
    }

    /**
     * Runs once when the object is first used; the queried versions are not stored.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionsHelper.getExtensionVersion(30)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionsHelper.getExtensionVersion(31)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionsHelper.getExtensionVersion(33)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionsHelper.getExtensionVersion(1000000)
        }
    }
}
