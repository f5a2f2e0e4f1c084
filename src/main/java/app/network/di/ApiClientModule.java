package app.network.di;

import app.auth.interceptor.AuthHeadersInterceptor;

import app.biometric.password.CryptoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.location2.LocationHeaderFactory;

import app.slug.SlugData;

import app.waf2.WafTokenFetcher;

import okhttp3.CookieJar;

public abstract class ApiClientModule implements Factory {
    /**
     * Supplies the AuthHeadersInterceptor built by provideMainHeadersInterceptor. The cookie jar,
     * slug data, crypto repository, location header factory and WAF token fetcher are passed
     * through in this order. The result goes through Preconditions.checkNotNullFromProvides.
     */
    public static AuthHeadersInterceptor provideApiClient(InterceptorModule module,
                                                              CookieJar cookieJar,
                                                              SlugData slugData,
                                                              CryptoRepository mConfig,
                                                              LocationHeaderFactory locationHeaderFactory,
                                                              WafTokenFetcher wafTokenFetcher) {
        return Preconditions.checkNotNullFromProvides(module.provideMainHeadersInterceptor(
                cookieJar, slugData, mConfig, locationHeaderFactory, wafTokenFetcher));
    }
}
