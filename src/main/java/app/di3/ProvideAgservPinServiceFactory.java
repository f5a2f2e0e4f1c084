/*
 * Builds the AgservPinService by delegating to ExternalServicesModule; checkNotNullFromProvides
 * throws a NullPointerException if the module returns null.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import galileo.AgservPinService;

public abstract class ProvideAgservPinServiceFactory implements Factory {

    public static AgservPinService provide(ExternalServicesModule externalServicesModule) {
        return checkNotNullFromProvides(externalServicesModule.createAgservPinService());
    }
}
