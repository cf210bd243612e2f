package unnamed

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * Play's in-app update for the phone app (config `app.inappUpdateType`, "immediate" or "flexible"):
 * ComposeBlockLambda case 3 reads the store's answer and starts the flow through [UpdateCoordinator].
 */

/** The store's answer's update availability (1 none, 2 available, 3 already running). */
val AppUpdateInfo.kind: Int get() = updateAvailability()

/** The immediate flow (type 1), when the store allows it; the public API tells only whether it is there. */
val AppUpdateInfo.primaryIntent: Any? get() = takeIf { isUpdateTypeAllowed(1) }

/** The flexible flow (type 0), when the store allows it. */
val AppUpdateInfo.fallbackIntent: Any? get() = takeIf { isUpdateTypeAllowed(0) }

sealed class UpdateStatus
object UpdateIdle : UpdateStatus()
object UpdateReady : UpdateStatus()
data class UpdateFailed(val message: String) : UpdateStatus()

/** `updateState.emit(null, x)`: the state flow's compare-and-set as the compiled code inlined it, a plain set. */
@Suppress("UNUSED_PARAMETER")
fun <T> MutableStateFlow<T>.emit(expected: Any?, value: T) {
    this.value = value
}

/** Starts Play's update flows for [activity] and holds where the update stands. */
class UpdateCoordinator(
    private val activity: Activity,
    private val manager: AppUpdateManager = AppUpdateManagerFactory.create(activity),
) {
    val updateState = MutableStateFlow<UpdateStatus>(UpdateIdle)

    /** Starts the update flow of [type] (1 immediate, 0 flexible); the result comes back to the activity. */
    fun dispatchUpdate(info: AppUpdateInfo, type: Int) {
        manager.startUpdateFlowForResult(info, type, activity, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 9000
    }
}
