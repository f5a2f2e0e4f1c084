package app.network.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.interceptors.MfaInterceptor;

import twofactor.MfaStateRepository;

public abstract class InterceptorModule2 implements Factory {
    /**
     * Supplies the MfaInterceptor built with the MFA repository provider, passed through
     * Preconditions.checkNotNullFromProvides before it is handed out.
     */
    public static MfaInterceptor provideInterceptor(InterceptorModule module,
                                                    Provider<MfaStateRepository> analyticsReporter) {
        return Preconditions.checkNotNullFromProvides(module.provideMfaInterceptor(analyticsReporter));
    }
}
