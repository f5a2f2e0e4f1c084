/*
 * Exposes ClientModule's java.net CookieHandler, which CookieJarModule takes to build the OkHttp
 * CookieJar. A null result throws.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieHandler;

public abstract class CookieHandlerModule implements Factory {
    public static CookieHandler provideCookieHandler(ClientModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideCookieHandler());
    }
}
