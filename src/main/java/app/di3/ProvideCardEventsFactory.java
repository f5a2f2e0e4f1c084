package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import app.analytics3.CardEvents;
import app.analytics7.AnalyticsReporter;

public abstract class ProvideCardEventsFactory implements ModuleMarker {

    /**
     * Provides CardEvents from the module, using the app.analytics7 AnalyticsReporter.
     */
    public static CardEvents provide(AnalyticsModule analyticsModule, AnalyticsReporter analyticsReporter) {
        return requireNonNull(analyticsModule.createCardEvents(analyticsReporter));
    }
}
