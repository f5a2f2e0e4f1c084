/*
 * Supplies GoogleApiAvailability from ExternalServicesModule.provideGoogleApiAvailability and
 * needs no inputs; checkNotNullFromProvides throws a NullPointerException on a null return.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;

import com.google.android.gms.common.GoogleApiAvailability;

public abstract class ProvidePlayServicesFactory implements Factory {
    public static GoogleApiAvailability provide(ExternalServicesModule externalServicesModule) {
        return checkNotNullFromProvides(externalServicesModule.provideGoogleApiAvailability());
    }
}
