package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import java.net.CookieHandler;

import okhttp3.CookieJar;

public abstract class CookieJarModule implements ModuleMarker {
    /**
     * Builds the okhttp CookieJar from the CookieHandler that CookieHandlerModule supplies.
     */
    public static CookieJar provideCookieJar(ClientModule module,
                                             CookieHandler cookieHandler) {
        return NullChecks.checkNotNull(module.provideCookieJar(cookieHandler));
    }
}
