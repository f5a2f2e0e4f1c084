package app.di3

import appstate.AppLifecycleMonitor
import appstate.AppStateObserver
import appevents.GlobalApplicationEvents

class LifecycleModule {

    /**
     * Application events are handed to the observer it builds.
     */
    fun createAppLifecycleMonitor(globalApplicationEvents: GlobalApplicationEvents): AppLifecycleMonitor = AppStateObserver(globalApplicationEvents)
}
