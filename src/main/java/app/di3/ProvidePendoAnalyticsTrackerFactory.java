package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import app.analytics7.AnalyticsReporter;
import app.transactions.tracking.AnalyticsTracker;

/**
 * Builds the Pendo AnalyticsTracker from the injected reporter. It returns the same type as the
 * card tracker provider.
 */
public abstract class ProvidePendoAnalyticsTrackerFactory implements ModuleMarker {

    public static AnalyticsTracker provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return requireNonNull(analyticsModule.createPendoAnalyticsTracker(provider));
    }
}
