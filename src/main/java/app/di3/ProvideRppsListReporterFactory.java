package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import app.analytics7.AnalyticsReporter;
import norvevex.RppsListReporter;

public abstract class ProvideRppsListReporterFactory implements ModuleMarker {

  /**
   * Provides RppsListReporter via createAnalyticsPublisher and wraps the result in requireNonNull
   * like the other providers.
   */
  public static RppsListReporter provide(AnalyticsModule analyticsModule,
      AnalyticsReporter provider) {
    return requireNonNull(analyticsModule.createAnalyticsPublisher(provider));
  }
}
