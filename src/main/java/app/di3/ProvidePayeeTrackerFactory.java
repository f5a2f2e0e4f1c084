/*
 * Supplies PayeeTracker built by AnalyticsModule.createErrorAnalytics from the AnalyticsReporter;
 * a null module result throws a NullPointerException via checkNotNullFromProvides.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import analytics.events2.PayeeTracker;
import app.analytics7.AnalyticsReporter;

public abstract class ProvidePayeeTrackerFactory implements Factory {

    public static PayeeTracker provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return checkNotNullFromProvides(analyticsModule.createErrorAnalytics(provider));
    }
}
