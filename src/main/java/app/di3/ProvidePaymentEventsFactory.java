package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import analytics.events2.PaymentEvents;
import app.analytics7.AnalyticsReporter;

public abstract class ProvidePaymentEventsFactory implements ModuleMarker {

    /**
     * Provides PaymentEvents via createSessionAnalytics, which receives the injected
     * AnalyticsReporter.
     */
    public static PaymentEvents provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return requireNonNull(analyticsModule.createSessionAnalytics(provider));
    }
}
