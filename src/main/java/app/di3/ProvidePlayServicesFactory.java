package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;

import com.google.android.gms.common.GoogleApiAvailability;

public abstract class ProvidePlayServicesFactory implements ModuleMarker {
    /**
     * Exposes the module's GoogleApiAvailability as an injectable dependency.
     */
    public static GoogleApiAvailability provide(ExternalServicesModule externalServicesModule) {
        return requireNonNull(externalServicesModule.provideGoogleApiAvailability());
    }
}
