package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import app.network.interceptors.SlugInterceptor;

import app.slug.SlugValidator;
import app.slug.data.SlugData;

public abstract class DispatcherModule implements ModuleMarker {
    /**
     * Supplies the SlugInterceptor built from the slug data and the slug validator, given in that
     * order, and passed through NullChecks.checkNotNull.
     */
    public static SlugInterceptor provideDispatcher(InterceptorModule module,
                                                    SlugData slugData,
                                                    SlugValidator slugValidator) {
        return NullChecks.checkNotNull(module.provideSlugInterceptor(slugData, slugValidator));
    }
}
