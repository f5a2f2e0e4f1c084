package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import analytics.events2.PasswordResetReporter;
import app.analytics7.AnalyticsReporter;

public abstract class ProvidePasswordResetReporterFactory implements ModuleMarker {

    /**
     * Provides PasswordResetReporter from createButtonAnalytics and passes the reporter argument
     * straight through.
     */
    public static PasswordResetReporter provide(AnalyticsModule analyticsModule, AnalyticsReporter provider) {
        return requireNonNull(analyticsModule.createButtonAnalytics(provider));
    }
}
