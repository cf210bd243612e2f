/*
 * Checks ComposeBlockLambda(coordinator, mode, 3) against an AppUpdateManager that always answers
 * with a given AppUpdateInfo and records each update type it is asked to start. answer returns
 * those types together with the coordinator's final state, so each assertion pins one mode, one
 * availability and one set of allowed types.
 */
package unnamed

import android.app.Activity
import androidx.activity.ComponentActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Play's in-app update answer (ComposeBlockLambda case 3): which flow starts for the configured mode, and the states. */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private class Store(private val info: AppUpdateInfo) : AppUpdateManager {
        val started = mutableListOf<Int>()
        override val appUpdateInfo: Task<AppUpdateInfo> get() = Tasks.forResult(info)
        // Records the type and returns add's true; nothing is launched.
        override fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int) = started.add(type)
    }

    private fun answer(mode: String, availability: Int, allowed: Set<Int>): Pair<List<Int>, UpdateStatus> {
        val info = AppUpdateInfo(availability, allowed)
        val store = Store(info)
        val coordinator = UpdateCoordinator(activity, store)
        ComposeBlockLambda(coordinator, mode, 3).invoke(info)
        return store.started to coordinator.updateState.value
    }

    @Test
    fun theConfiguredFlowStartsElseTheOtherElseFailure() {
        // Per these assertions, immediate maps to type 1 and flexible to type 0, and a mode whose
        // type is not allowed falls back to the other type. With neither type allowed the state
        // fails. Availability 3 starts type 1 whatever the allowed set, and availability 1 starts
        // nothing.
        assertEquals(listOf(1) to UpdateReady, answer("immediate", 2, setOf(0, 1)))
        assertEquals(listOf(0) to UpdateReady, answer("flexible", 2, setOf(0, 1)))
        assertEquals(listOf(1) to UpdateReady, answer("flexible", 2, setOf(1)))
        assertEquals(emptyList<Int>() to UpdateFailed("Tipo de atualiza\u00e7\u00e3o n\u00e3o suportado"), answer("immediate", 2, emptySet()))
        assertEquals(listOf(1) to UpdateIdle, answer("immediate", 3, emptySet()))
        assertEquals(emptyList<Int>() to UpdateIdle, answer("immediate", 1, emptySet()))
    }
}
