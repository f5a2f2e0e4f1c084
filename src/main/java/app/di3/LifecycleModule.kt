/*
 * Supplies an AppStateObserver as the lifecycle monitor and hands it a Provider of the reporter,
 * not the reporter itself.
 */
package app.di3

import appstate.AppLifecycleMonitor
import appstate.AppStateObserver
import analytics.events2.AppStateReporter
import javax.inject.Provider

class LifecycleModule {

    fun createAppLifecycleMonitor(globalApplicationEvents: Provider<AppStateReporter>): AppLifecycleMonitor = AppStateObserver(globalApplicationEvents)
}
