package app.network.di;

import app.auth.interceptor.AuthHeadersInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.interceptors.ContentTypeInterceptor;
import app.network.interceptors.MfaInterceptor;
import app.network.interceptors.SlugInterceptor;
import app.network.interceptors.TimeoutInterceptor;
import app.network.interceptors.WafInterceptor;

import app.network.logging.HttpLoggingInterceptor2;

import app.useragent.UserAgentInterceptor;

import okhttp3.CertificatePinner;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import session2.SessionInterceptor;

public abstract class OkHttpClientFullModule implements Factory {
    /**
     * Builds the client through provideMfaOkHttpClient. It takes everything OkHttpClientModule
     * takes, plus the MfaInterceptor, SessionInterceptor and WafInterceptor. Arguments are passed
     * positionally in declaration order, and all eleven have distinct types, so a swapped order
     * fails to compile instead of silently wiring one interceptor into another's slot. The result
     * goes through Preconditions.checkNotNullFromProvides.
     */
    public static OkHttpClient provideOkHttpClientWithInterceptors(ClientModule clientModule,
                                                                   ContentTypeInterceptor logger,
                                                                   UserAgentInterceptor userAgentInterceptor,
                                                                   AuthHeadersInterceptor authHeadersInterceptor,
                                                                   SlugInterceptor slugInterceptor,
                                                                   MfaInterceptor mfaInterceptor,
                                                                   TimeoutInterceptor timeoutInterceptor,
                                                                   SessionInterceptor sessionTimer,
                                                                   WafInterceptor serializer,
                                                                   CookieJar cookieJar,
                                                                   HttpLoggingInterceptor2 interceptor,
                                                                   CertificatePinner pinner) {
        return Preconditions.checkNotNullFromProvides(clientModule.provideMfaOkHttpClient(logger, userAgentInterceptor,
                authHeadersInterceptor, slugInterceptor, mfaInterceptor, timeoutInterceptor,
                sessionTimer, serializer,
                cookieJar, interceptor, pinner));
    }
}
