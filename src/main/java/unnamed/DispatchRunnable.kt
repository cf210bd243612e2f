/*
 * Runs one of many small deferred actions on the target it was built with, picked by the integer
 * action code when the Runnable executes. Each branch casts target to the type its code expects,
 * so a mismatched pair fails with ClassCastException only at run time, and any code other than 0
 * to 28 falls to the else branch. Most branches make one call; codes 10 and 16 hold their own
 * logic for lifecycle events and queued keyboard commands, and code 18 hands work on to another
 * executor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.SharedPreferences
import android.os.HandlerThread
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.MetadataRetrieverInternal
import androidx.media3.exoplayer.source.preload.PreCacheHelper
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView

import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl

class DispatchRunnable(val target: Any, val action: Int): Runnable {
    override fun run() {
        when (action) {
            0 -> (target as MediaController).release()
            1 -> (target as PendingControlItem).pendingIndex = -1
            2 -> (target as MediaSessionService).stopSelf()
            3 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            4 -> MetadataRetrieverInternal.g(target as MetadataRetrieverInternal)
            5 -> NotifyingSessionHolder.Listener.dispatch(target as NotifyingSessionHolder)
            6 -> PlaybackVideoGraphWrapper.b(target as PlaybackVideoGraphWrapper)
            7 -> (target as PlayerControlView).hide()
            8 -> (target as PlayerView).invalidate()
            9 -> PreCacheHelper.a(target as PreCacheHelper)
            // ON_PAUSE is sent only when the resumed count is zero, and ON_STOP only when the
            // started count is also zero and pauseSent is set, so stop never goes out before
            // pause; e.g. resumedCounter 0 with startedCounter 1 sends just ON_PAUSE.
            10 -> {
                val owner: AppLifecycleOwner = target as AppLifecycleOwner
                val registry = owner.registry
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            11 -> ReleaseTask.release(target as ReleaseTask)
            12 -> (target as HandlerThread).quit()
            13 -> {
                val view = target as View
                val context = view.getContext()
                // The "input_method" name is the platform's input method service, and flag 0 asks
                // for the keyboard with no extra show flags.
                val systemService = context.getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(view, 0)
            }
            14 -> (target as SphericalGLSurfaceView).onPause()
            15 -> ShowHideTask.toggle(target as ShowHideTask)
            16 -> {
                val processor: KeyboardCommandProcessor = target as KeyboardCommandProcessor
                val inputMethod = processor.inputMethod
                processor.pendingDispatch = null
                var restart: Boolean? = null
                var show: Boolean? = null
                val commands = processor.commands
                var index = 0
                val count = commands.size
                // Collapse the queued commands into one input restart and one keyboard visibility change.
                if (count > 0) {
                    val content = commands.content
                    do {
                        val command = content[index] as KeyboardCommand
                        var restartValue = restart
                        var showValue = show
                        // Ordinal 0 asks for a restart and a shown keyboard, and ordinal 1 marks
                        // restart false and a hidden keyboard. Ordinals 2 and 3 set visibility by
                        // whether the command is ShowKeyboard, unless a false restart was already
                        // seen, which keeps the keyboard hidden until a later ordinal 0. E.g.
                        // ordinal 1 then ShowKeyboard ends with show false and restart false.
                        when (command.ordinal) {
                            0 -> {
                                showValue = true
                                restartValue = true
                            }
                            1 -> {
                                showValue = false
                                restartValue = false
                            }
                            2, 3 -> {
                                if (restartValue != false) {
                                    showValue = command == KeyboardCommand.ShowKeyboard
                                }
                            }
                        }
                        index++
                        restart = restartValue
                        show = showValue
                    } while (index < count)
                }
                // The queue is emptied after folding, so each command is applied at most once.
                commands.clear()
                // A true restart happens before the visibility change and a false one after it;
                // null means no command set a restart, so restartInput is skipped.
                if (restart == true) {
                    inputMethod.inputMethodManager.value.restartInput(inputMethod.view)
                }
                if (null != show) {
                    if (show != false) {
                        inputMethod.keyboardController.controller.show()
                    } else {
                        inputMethod.keyboardController.controller.hide()
                    }
                }
                if (restart == false) {
                    inputMethod.inputMethodManager.value.restartInput(inputMethod.view)
                }
            }
            17 -> FocusTask.requestFocus(target as FocusTask)
            18 -> {
                val task: DeferredTask = target as DeferredTask
                // Code 18 does not run the task here; it posts a DelegateRunnable with code 8 onto
                // the task's own executor.
                task.executor.execute(DelegateRunnable(task, 8))
            }
            19 -> com.applovin.impl.sdk.b.a(target as com.applovin.impl.sdk.b)
            20 -> com.applovin.impl.sdk.network.b.d(target as com.applovin.impl.sdk.network.b)
            21 -> com.applovin.impl.c5.e(target as com.applovin.impl.c5)
            22 -> com.applovin.impl.sdk.f.a(target as com.applovin.impl.sdk.f)
            23 -> com.applovin.impl.mediation.g.k(target as com.applovin.impl.mediation.g)
            24 -> (target as com.applovin.impl.h3).notifyDataSetChanged()
            25 -> com.applovin.impl.sdk.k.b(target as com.applovin.impl.sdk.k)
            26 -> (target as com.applovin.impl.k2).notifyDataSetChanged()
            27 -> com.applovin.impl.p1.e(target as com.applovin.impl.p1)
            // commit writes the preferences synchronously on whatever thread runs this Runnable.
            28 -> (target as SharedPreferences.Editor).commit()
            else -> (target as com.applovin.impl.a).b()
        }
    }
}
