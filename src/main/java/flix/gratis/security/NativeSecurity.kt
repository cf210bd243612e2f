package flix.gratis.security

import android.content.Context
import android.os.Build
import android.os.Debug
import java.io.File

/**
 * The API base URL and the device checks. The base URL is a setting: the system property
 * `api.base.url` (ending in "/"), by default the replacement server on this machine.
 */
object NativeSecurity {
    const val BASE_URL_PROPERTY = "api.base.url"

    fun getApiBaseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: "http://127.0.0.1:8080/"

    /** Host of the API, also the host of the pairing deep link. */
    fun getCertPinningDomain(): String = java.net.URI(getApiBaseUrl()).host

    fun getCertPinningWildcard(): String = "*." + getCertPinningDomain()

    /**
     * Runs the checks asked for and returns the first that fails: 0 OK, 1 root, 2 debugger,
     * 3 emulator, 4 hook framework, 5 signature other than [signature], 6 not installed by Play.
     */
    fun performSecurityCheck(
        context: Context,
        signature: String?,
        root: Boolean,
        debugger: Boolean,
        emulator: Boolean,
        hooks: Boolean,
        checkSignature: Boolean,
        installer: Boolean,
    ): Int = when {
        root && listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() } -> 1
        debugger && Debug.isDebuggerConnected() -> 2
        emulator && (Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")) -> 3
        hooks && listOf("de.robv.android.xposed.XposedBridge", "re.frida.Gadget").any {
            runCatching { Class.forName(it) }.isSuccess
        } -> 4
        checkSignature && signature != null && signatureOf(context) != signature -> 5
        installer && context.packageManager.getInstallerPackageName(context.packageName) != "com.android.vending" -> 6
        else -> 0
    }

    @Suppress("DEPRECATION")
    private fun signatureOf(context: Context): String? = context.packageManager
        .getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_SIGNATURES)
        .signatures?.firstOrNull()?.toCharsString()
}
