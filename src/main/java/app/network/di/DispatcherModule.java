package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.interceptors.SlugInterceptor;

import app.slug.SlugValidator;
import app.slug.SlugData;

public abstract class DispatcherModule implements Factory {
    /**
     * Supplies the SlugInterceptor built from the slug data and the slug validator, given in that
     * order, and passed through Preconditions.checkNotNullFromProvides.
     */
    public static SlugInterceptor provideDispatcher(InterceptorModule module,
                                                    SlugData slugData,
                                                    SlugValidator slugValidator) {
        return Preconditions.checkNotNullFromProvides(module.provideSlugInterceptor(slugData, slugValidator));
    }
}
