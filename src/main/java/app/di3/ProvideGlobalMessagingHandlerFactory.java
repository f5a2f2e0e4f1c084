package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import app.dialogs2.GlobalMessagingHandler;

public abstract class ProvideGlobalMessagingHandlerFactory implements ModuleMarker {

    /**
     * GlobalMessagingHandler comes from createDeviceInfo and needs nothing beyond the module.
     */
    public static GlobalMessagingHandler provide(CoreServicesModule coreServicesModule) {
        return requireNonNull(coreServicesModule.createDeviceInfo());
    }
}
