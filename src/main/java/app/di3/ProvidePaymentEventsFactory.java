/*
 * Supplies PaymentEvents built by AnalyticsModule.createSessionAnalytics from the
 * AnalyticsReporter; checkNotNullFromProvides throws a NullPointerException when the module
 * returns null.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import analytics.events2.PaymentEvents;
import app.analytics7.AnalyticsReporter;

public abstract class ProvidePaymentEventsFactory implements Factory {

    public static PaymentEvents provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return checkNotNullFromProvides(analyticsModule.createSessionAnalytics(provider));
    }
}
