/*
 * Stands in for Play's in-app update library (com.google.android.play:app-update), which the registry doesn't serve.
 * Only the members the app calls. There is no Play store on this machine: every check answers "no update available"
 * and no update flow starts.
 */
package com.google.android.play.core.appupdate

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** What the store says about an update: its availability and the flows it allows. */
class AppUpdateInfo(private val availability: Int, private val allowedTypes: Set<Int>) {
    fun updateAvailability(): Int = availability

    fun isUpdateTypeAllowed(type: Int): Boolean = type in allowedTypes
}

interface AppUpdateManager {
    val appUpdateInfo: Task<AppUpdateInfo>

    fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean
}

object AppUpdateManagerFactory {
    @JvmStatic
    fun create(context: Context): AppUpdateManager = object : AppUpdateManager {
        override val appUpdateInfo: Task<AppUpdateInfo> =
            Tasks.forResult(AppUpdateInfo(1, emptySet())) // 1: UpdateAvailability.UPDATE_NOT_AVAILABLE

        override fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int) = false
    }
}
