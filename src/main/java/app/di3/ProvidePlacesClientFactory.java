package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public abstract class ProvidePlacesClientFactory implements ModuleMarker {

  /**
   * PlacesClient needs a Context, which is forwarded to the module unchanged.
   */
  public static PlacesClient provide(ExternalServicesModule externalServicesModule, Context context) {
        return requireNonNull(externalServicesModule.providePlacesClient(context));
    }
}
