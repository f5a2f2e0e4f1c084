package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import analyticssession.AnalyticsSession;
import kotlin.jvm.functions.Function0;

public abstract class ProvideAnalyticsSessionFactory implements ModuleMarker {
    /**
     * The provider is a raw Function0 that this factory never invokes. The module decides what it
     * must return.
     */
    public static AnalyticsSession provide(ExternalServicesModule externalServicesModule, Function0 provider) {
        return requireNonNull(externalServicesModule.createAnalyticsSession(provider));
    }
}
