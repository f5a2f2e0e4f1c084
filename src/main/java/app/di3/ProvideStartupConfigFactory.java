/*
 * Supplies StartupConfig from ExternalServicesModule.createStartupConfig with no inputs; a null
 * return throws a NullPointerException through checkNotNullFromProvides.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import app.config.StartupConfig;

public abstract class ProvideStartupConfigFactory implements Factory {

    public static StartupConfig provide(ExternalServicesModule externalServicesModule) {
        return checkNotNullFromProvides(externalServicesModule.createStartupConfig());
    }
}
