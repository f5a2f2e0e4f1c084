/*
 * Produces CardEvents from AnalyticsModule.createSbAnalytics using the given AnalyticsReporter;
 * checkNotNullFromProvides makes a null module result throw a NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import app.analytics3.CardEvents;
import app.analytics7.AnalyticsReporter;

public abstract class ProvideCardEventsFactory implements Factory {

    public static CardEvents provide(AnalyticsModule analyticsModule, AnalyticsReporter analyticsReporter) {
        return checkNotNullFromProvides(analyticsModule.createSbAnalytics(analyticsReporter));
    }
}
