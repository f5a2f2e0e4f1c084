/*
 * Creates the AnalyticsSession through ExternalServicesModule, passing the Function0 provider
 * through unchanged; a null result from the module fails with a NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import analytics.session.AnalyticsSession;
import kotlin.jvm.functions.Function0;

public abstract class ProvideAnalyticsSessionFactory implements Factory {
    public static AnalyticsSession provide(ExternalServicesModule externalServicesModule, Function0 provider) {
        return checkNotNullFromProvides(externalServicesModule.createAnalyticsSession(provider));
    }
}
