package unnamed

/*
 * The state families of the TV splash, the phone splash, the TV VIP guard, the phone VIP guard and
 * the TV pairing check, under the names their producers and readers use.
 */

/**
 * The TV splash's states: `TvSplashUiState.X` to its loader (TvSplashLoadJob.kt), the class names
 * to its screen (UpdateScreens.kt); VipExpired.kt and ErrorState3.kt hold two of them.
 */
typealias TvSplashUiState = UiState
typealias VipState = UiState
typealias ErrorState = ErrorState3

object LoadingState : UiState()

object ReadyState : UiState()

data class MaintenanceState(val message: String) : UiState()

/** A store update is required; the screen shows [message] as its text ([version]). */
data class TvUpdateState(val message: String, val playStoreUrl: String) : UiState() {
    val version get() = message
    val storeUrl get() = playStoreUrl
}

/** An APK the TV installs itself; [force] (read as [isVip]) hides "Mais tarde". */
data class OtaUpdateState(
    val version: String,
    val changelog: String,
    val apkUrl: String,
    val size: Long,
    val force: Boolean,
) : UiState() {
    val releaseNotes get() = changelog
    val fileSize get() = size
    val isVip get() = force
}

val UiState.Companion.Idle: UiState get() = LoadingState
val UiState.Companion.Ready: UiState get() = ReadyState

fun UiState.Companion.Maintenance(message: String): UiState = MaintenanceState(message)

fun UiState.Companion.Error(message: String): UiState = ErrorState3(message)

fun UiState.Companion.VipExpired(message: String): UiState = unnamed.VipExpired(message)

fun UiState.Companion.TvUpdateRequired(message: String, playStoreUrl: String): UiState = TvUpdateState(message, playStoreUrl)

fun UiState.Companion.AppUpdateRequired(version: String, changelog: String, apkUrl: String, size: Long, force: Boolean): UiState =
    OtaUpdateState(version, changelog, apkUrl, size, force)

/** Where the phone splash (StartupLoader.kt) sends the app. */
sealed class NavigationTarget {
    object Home : NavigationTarget()
}

data class UnderMaintenance(val message: String) : NavigationTarget()

data class ApkUpdateAvailable(
    val versionName: String,
    val changelog: String,
    val apkUrl: String,
    val size: Long,
    val force: Boolean,
) : NavigationTarget()

data class StoreUpdateRequired(val message: String, val playStoreUrl: String) : NavigationTarget()

/** Play's in-app update of [type] ("immediate" or "flexible") up to [minVersionCode]. */
data class InappUpdateRequired(val type: String, val minVersionCode: Int) : NavigationTarget()

/**
 * The paired TV's VIP access as TvVipGuardViewModel checks it; the TV route guard (RouteBlockCheck)
 * reads it as TvAccessState and blocks on [Error] and [SubscriptionRequired].
 */
sealed class TvAuthState {
    object Loading : TvAuthState()

    data class DaysRemaining(val days: Int) : TvAuthState()

    data class ExpiringSoon(val days: Int) : TvAuthState()

    data class Error(val message: String) : TvAuthState()

    class SubscriptionRequired : TvAuthState()

    class SessionExpired : TvAuthState()
}

typealias TvAccessState = TvAuthState
typealias ErrorMessageState = TvAuthState.Error
typealias SubscriptionRequiredState = TvAuthState.SubscriptionRequired

/** The phone's VIP access as its route guard (RouteBlockCheck) reads it. */
sealed class VipAccessState

/** The signed-in account has no active VIP plan: the phone's routes lead to `vip_blocked`. */
object VipAccessBlocked : VipAccessState()
