package unnamed

import android.os.ext.SdkExtensions

/** `SdkExtensions.getExtensionVersion` (API 30+; VersionUtils guards the calls). */
object SdkExtensionsHelper {
    @JvmStatic
    fun getExtensionVersion(extension: Int): Int = SdkExtensions.getExtensionVersion(extension)
}
