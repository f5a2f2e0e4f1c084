/*
 * Adapts a java.net CookieHandler into an OkHttp CookieJar through ClientModule. That jar is an
 * argument of ApiClientModule's header interceptor and of both client factories.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieHandler;

import okhttp3.CookieJar;

public abstract class CookieJarModule implements Factory {
    public static CookieJar provideCookieJar(ClientModule module,
                                             CookieHandler cookieHandler) {
        return Preconditions.checkNotNullFromProvides(module.provideCookieJar(cookieHandler));
    }
}
