package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import app.analytics7.AnalyticsReporter;
import app.transactions.tracking.AnalyticsTracker;

/**
 * Builds the card AnalyticsTracker through AnalyticsModule and passes the result through
 * requireNonNull before handing it out.
 */
public abstract class ProvideCardAnalyticsTrackerFactory implements ModuleMarker {

    public static AnalyticsTracker provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return requireNonNull(analyticsModule.createCardAnalyticsTracker(provider));
    }
}
