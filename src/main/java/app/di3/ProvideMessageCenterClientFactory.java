package app.di3;

import messagecenter.MessageCenterClient;
import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import android.content.Context;

public abstract class ProvideMessageCenterClientFactory implements Factory {
    /**
     * Forwards the Context to createMessageCenterClient and returns the resulting client.
     */
    public static MessageCenterClient provide(ExternalServicesModule externalServicesModule, Context context) {
        return checkNotNullFromProvides(externalServicesModule.createMessageCenterClient(context));
    }
}
