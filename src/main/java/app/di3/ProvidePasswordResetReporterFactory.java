/*
 * Supplies PasswordResetReporter from AnalyticsModule.createButtonAnalytics, handing it the
 * AnalyticsReporter; checkNotNullFromProvides rejects a null module result with a
 * NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import analytics.events2.PasswordResetReporter;
import app.analytics7.AnalyticsReporter;

public abstract class ProvidePasswordResetReporterFactory implements Factory {

    public static PasswordResetReporter provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return checkNotNullFromProvides(analyticsModule.createButtonAnalytics(provider));
    }
}
