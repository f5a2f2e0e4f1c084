package app.di3;

import messagecenter.MessageCenterClient;
import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import android.content.Context;

public abstract class ProvideMessageCenterClientFactory implements ModuleMarker {
    /**
     * Forwards the Context to createMessageCenterClient and returns the resulting client.
     */
    public static MessageCenterClient provide(ExternalServicesModule externalServicesModule, Context context) {
        return requireNonNull(externalServicesModule.createMessageCenterClient(context));
    }
}
