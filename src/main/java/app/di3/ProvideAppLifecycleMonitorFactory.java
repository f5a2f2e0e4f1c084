package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import appstate.AppLifecycleMonitor;
import analytics.events2.AppStateReporter;
import javax.inject.Provider;

public abstract class ProvideAppLifecycleMonitorFactory implements Factory {
  /**
   * The reporter is handed over as a provider, so the monitor reads it at each lifecycle event.
   */
  public static AppLifecycleMonitor provide(LifecycleModule lifecycleModule, Provider<AppStateReporter> reporter) {
    return checkNotNullFromProvides(lifecycleModule.createAppLifecycleMonitor(reporter));
  }
}
