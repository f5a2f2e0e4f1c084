package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import appstate.AppLifecycleMonitor;
import analytics.events2.AppStateReporter;
import javax.inject.Provider;

public abstract class ProvideAppLifecycleMonitorFactory implements Factory {
  /**
   * The reporter here is reporting.AnalyticsReporter, not the app.analytics7.AnalyticsReporter
   * used by the tracker providers.
   */
  public static AppLifecycleMonitor provide(LifecycleModule lifecycleModule, Provider<AppStateReporter> reporter) {
    return checkNotNullFromProvides(lifecycleModule.createAppLifecycleMonitor(reporter));
  }
}
