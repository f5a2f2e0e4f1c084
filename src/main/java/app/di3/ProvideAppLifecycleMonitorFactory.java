package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import appstate.AppLifecycleMonitor;
import reporting.AnalyticsReporter;

public abstract class ProvideAppLifecycleMonitorFactory implements ModuleMarker {
  /**
   * The reporter here is reporting.AnalyticsReporter, not the app.analytics7.AnalyticsReporter
   * used by the tracker providers.
   */
  public static AppLifecycleMonitor provide(LifecycleModule lifecycleModule, AnalyticsReporter reporter) {
    return requireNonNull(lifecycleModule.createAppLifecycleMonitor(reporter));
  }
}
