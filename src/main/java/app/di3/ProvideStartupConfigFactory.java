package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import app.config.StartupConfig;

public abstract class ProvideStartupConfigFactory implements ModuleMarker {

    /**
     * StartupConfig is created by the module with no injected inputs.
     */
    public static StartupConfig provide(ExternalServicesModule externalServicesModule) {
        return requireNonNull(externalServicesModule.createStartupConfig());
    }
}
