/*
 * Supplies LoginTracker from AnalyticsModule.createScreenAnalytics with the given
 * AnalyticsReporter; checkNotNullFromProvides throws a NullPointerException on a null result.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import analytics.events2.LoginTracker;
import app.analytics7.AnalyticsReporter;

public abstract class ProvideLoginTrackerFactory implements Factory {

    public static LoginTracker provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return checkNotNullFromProvides(analyticsModule.createScreenAnalytics(provider));
    }
}
