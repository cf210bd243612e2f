package unnamed

/** The app's remote configuration (`GET config`). */
data class AppConfig(
    val app: AppSettings,
    val tv: TvSettings?,
    val apkUpdate: ApkUpdate?,
    /** Free key/value sections read through [ConfigRepository.getString]. */
    val values: Map<String, Map<String, String>>?,
    /** Lottie animations the splashes draw in place of the logo, one picked at random. */
    val splashAnimations: List<String>? = null,
)

data class AppSettings(
    val maintenanceMode: Boolean,
    val maintenanceMessage: String,
    val minVersionCode: Int,
    val forceUpdate: Boolean,
    val inappUpdateEnabled: Boolean,
    val inappUpdateType: String,
    val updateMessage: String,
    val playStoreUrl: String,
)

data class TvSettings(
    val minVersionCode: Int,
    val forceUpdate: Boolean,
    val inappUpdateEnabled: Boolean,
    val updateMessage: String,
    val playStoreUrl: String,
)

data class ApkUpdate(val tv: ApkRelease?)

/** An APK the TV app can install itself; [size] is in bytes. */
data class ApkRelease(
    val enabled: Boolean,
    val versionCode: Int,
    val versionName: String,
    val changelog: String,
    val apkUrl: String,
    val size: Long,
    val force: Boolean,
)
