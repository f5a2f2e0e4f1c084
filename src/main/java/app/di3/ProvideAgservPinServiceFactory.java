package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import galileo.AgservPinService;

public abstract class ProvideAgservPinServiceFactory implements ModuleMarker {

    /**
     * Provides AgservPinService. The module needs no inputs to create it.
     */
    public static AgservPinService provide(ExternalServicesModule externalServicesModule) {
        return requireNonNull(externalServicesModule.createAgservPinService());
    }
}
