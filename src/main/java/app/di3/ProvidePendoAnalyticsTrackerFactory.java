/*
 * Builds an AnalyticsTracker via AnalyticsModule.createPendoAnalyticsTracker from the
 * AnalyticsReporter, a different module method from the card tracker's; null results throw
 * NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import app.analytics7.AnalyticsReporter;
import app.transactions.tracking.AnalyticsTracker;

public abstract class ProvidePendoAnalyticsTrackerFactory implements Factory {

    public static AnalyticsTracker provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return checkNotNullFromProvides(analyticsModule.createPendoAnalyticsTracker(provider));
    }
}
