/*
 * Starts initial-screen tracking and lifecycle monitoring, then publishes whether this is the
 * user's first time in the app once data store migration has finished.
 */
package startup

import androidx.lifecycle.viewModelScope
import app.preferences.AppPreferencesDataStore
import app.analytics6.InitialScreenAnalytics
import appstate.AppLifecycleMonitor
import app.dispatch.DispatcherProvider
import app.migration.FlutterMigrator
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class StartupViewModelImpl(
    userRepository: AppPreferencesDataStore,
    flutterDataStoreMigration: FlutterMigrator,
    dispatcherProvider: DispatcherProvider,
    appLifecycleMonitor: AppLifecycleMonitor,
    initialAnalyticsEvents: InitialScreenAnalytics
) : BaseViewModel(), StartupViewModel {
    /**
     * replay = 1 keeps the single emitted value for collectors that subscribe after it was sent.
     */
    private val events = MutableSharedFlow<Any>(replay = 1)

    override fun getEvents() = events

    init {
        initialAnalyticsEvents.trackInitialScreen()
        appLifecycleMonitor.startMonitoring()
        viewModelScope.launch(dispatcherProvider.io()) {
            // Runs before the read below, so the first-time flag is taken only after migrate
            // returns.
            flutterDataStoreMigration.migrate()
            events.emit(userRepository.observeFirstTimeInApp.first())
        }
    }
}
