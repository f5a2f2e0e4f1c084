package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import com.plaid.link.Plaid;

public abstract class ProvidePlaidFactory implements ModuleMarker {
    /**
     * The Plaid instance comes from the module's providePlaid, which takes no arguments.
     */
    public static Plaid provide(ExternalServicesModule externalServicesModule) {
        return requireNonNull(externalServicesModule.providePlaid());
    }
}
