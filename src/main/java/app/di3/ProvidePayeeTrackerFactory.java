package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import analytics.events2.PayeeTracker;
import app.analytics7.AnalyticsReporter;

public abstract class ProvidePayeeTrackerFactory implements ModuleMarker {

    /**
     * Provides PayeeTracker by calling createErrorAnalytics on the module with the given reporter.
     */
    public static PayeeTracker provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return requireNonNull(analyticsModule.createErrorAnalytics(provider));
    }
}
