/*
 * Supplies GlobalMessagingHandler from CoreServicesModule.createDeviceInfo, taking no other
 * inputs; a null return throws a NullPointerException through checkNotNullFromProvides.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import app.dialogs2.GlobalMessagingHandler;

public abstract class ProvideGlobalMessagingHandlerFactory implements Factory {

    public static GlobalMessagingHandler provide(CoreServicesModule coreServicesModule) {
        return checkNotNullFromProvides(coreServicesModule.createDeviceInfo());
    }
}
