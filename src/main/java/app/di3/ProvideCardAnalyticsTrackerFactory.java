/*
 * Supplies the card AnalyticsTracker by passing the AnalyticsReporter to
 * AnalyticsModule.createCardAnalyticsTracker; checkNotNullFromProvides turns a null module result
 * into a NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import app.analytics7.AnalyticsReporter;
import app.transactions.tracking.AnalyticsTracker;

public abstract class ProvideCardAnalyticsTrackerFactory implements Factory {

    public static AnalyticsTracker provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return checkNotNullFromProvides(analyticsModule.createCardAnalyticsTracker(provider));
    }
}
