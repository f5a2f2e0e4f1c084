package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import analytics.events2.LoginTracker;
import app.analytics7.AnalyticsReporter;

public abstract class ProvideLoginTrackerFactory implements ModuleMarker {

    /**
     * Provides LoginTracker by calling the module's createScreenAnalytics with the given reporter.
     */
    public static LoginTracker provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return requireNonNull(analyticsModule.createScreenAnalytics(provider));
    }
}
