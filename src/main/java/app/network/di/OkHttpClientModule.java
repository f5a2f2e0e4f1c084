/*
 * Builds the basic OkHttpClient in ClientModule from interceptors, a cookie jar and a certificate
 * pinner that are built elsewhere. Each argument type has a provider in this package:
 * TimeoutModule gives the logging interceptor, CookieJarModule the jar, CertificatePinnerModule
 * the pinner and ApiClientModule the auth header interceptor. Unlike OkHttpClientFullModule, it
 * takes no MFA, session or WAF interceptor.
 */
package app.network.di;

import app.auth.interceptor.AuthHeadersInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.interceptors.ContentTypeInterceptor;
import app.network.interceptors.SlugInterceptor;
import app.network.interceptors.TimeoutInterceptor;

import app.network.logging.HttpLoggingInterceptor2;

import app.useragent.UserAgentInterceptor;

import okhttp3.CertificatePinner;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public abstract class OkHttpClientModule implements Factory {
    /**
     * Passes the eight values to provideOkHttpClient in declaration order.
     * checkNotNullFromProvides throws NullPointerException if the client comes back null.
     */
    public static OkHttpClient provideOkHttpClient(ClientModule module,
                                                   ContentTypeInterceptor logger,
                                                   UserAgentInterceptor userAgentInterceptor,
                                                   AuthHeadersInterceptor authHeadersInterceptor,
                                                   SlugInterceptor slugInterceptor,
                                                   TimeoutInterceptor timeoutInterceptor,
                                                   CookieJar cookieJar,
                                                   HttpLoggingInterceptor2 loggingInterceptor,
                                                   CertificatePinner pinner) {
        return Preconditions.checkNotNullFromProvides(module.provideOkHttpClient(logger,
                userAgentInterceptor, authHeadersInterceptor, slugInterceptor, timeoutInterceptor,
                cookieJar, loggingInterceptor, pinner));
    }
}
