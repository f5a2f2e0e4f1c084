/*
 * Provides the Places client by passing the Context to ExternalServicesModule.providePlacesClient;
 * a null client throws a NullPointerException before it reaches any consumer.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public abstract class ProvidePlacesClientFactory implements Factory {

  public static PlacesClient provide(ExternalServicesModule externalServicesModule, Context context) {
        return checkNotNullFromProvides(externalServicesModule.providePlacesClient(context));
    }
}
