package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import java.net.CookieHandler;

public abstract class CookieHandlerModule implements ModuleMarker {
    /**
     * Supplies the CookieHandler that CookieJarModule turns into a CookieJar.
     */
    public static CookieHandler provideCookieHandler(ClientModule module) {
        return NullChecks.checkNotNull(module.provideCookieHandler());
    }
}
