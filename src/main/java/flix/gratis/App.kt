/*
 * Gives the application its single Hilt application component, which Hilt's injection entry points
 * reach through the two GeneratedComponentManagerHolder methods below.
 */
package flix.gratis

import android.app.Application
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import unnamed.AppComponent

/** The application (manifest `android:name`): holds the one singleton Hilt component. */
class App : Application(), GeneratedComponentManagerHolder {
    /**
     * The supplier hands this application to the context module, and the manager builds the
     * component from it when it is first asked.
     */
    private val componentManager = ApplicationComponentManager { AppComponent(ApplicationContextModule(this)) }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
