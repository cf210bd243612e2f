// Stands in for the Google Cast framework's CastContext and SessionManager (a device, not rebuilt):
// there is no Cast device here, so the session manager keeps its listeners and never has a session.
package com.google.android.gms.cast.framework

import android.content.Context

interface SessionManagerListener<T> {
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionEnded(session: T, error: Int)
}

class SessionManager {
    private val listeners = mutableListOf<SessionManagerListener<*>>()

    val currentCastSession: CastSession? get() = null

    fun <T> addSessionManagerListener(listener: SessionManagerListener<T>, type: Class<T>) {
        listeners += listener
    }

    fun <T> removeSessionManagerListener(listener: SessionManagerListener<T>, type: Class<T>) {
        listeners -= listener
    }
}

class CastContext private constructor() {
    val sessionManager = SessionManager()

    companion object {
        private val shared by lazy { CastContext() }

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = shared
    }
}
