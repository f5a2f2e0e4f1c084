/*
 * Supplies RppsListReporter from AnalyticsModule.createAnalyticsPublisher with the given
 * AnalyticsReporter; checkNotNullFromProvides turns a null module result into a
 * NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import app.analytics7.AnalyticsReporter;
import norvevex.RppsListReporter;

public abstract class ProvideRppsListReporterFactory implements Factory {

  public static RppsListReporter provide(AnalyticsModule analyticsModule,
      AnalyticsReporter provider) {
    return checkNotNullFromProvides(analyticsModule.createAnalyticsPublisher(provider));
  }
}
