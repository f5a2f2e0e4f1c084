/*
 * Supplies the Plaid object from ExternalServicesModule.providePlaid, throwing a
 * NullPointerException if the module returns null.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import com.plaid.link.Plaid;

public abstract class ProvidePlaidFactory implements Factory {
    public static Plaid provide(ExternalServicesModule externalServicesModule) {
        return checkNotNullFromProvides(externalServicesModule.providePlaid());
    }
}
