/*
 * Hilt bindings that build the two singleton OkHttp clients, "ApiClient" and "MfaClient", and the
 * pieces they share. Both clients use one CookieJar, one CertificatePinner and the same set of
 * base interceptors. "MfaClient" also adds the MFA, session and WAF interceptors. Because OkHttp
 * runs application interceptors in the order they are added, the add order in each builder decides
 * which headers and rewrites a later interceptor sees.
 */
package app.network.di

import app.auth.interceptor.AuthHeadersInterceptor
import app.network.logging.HttpLoggingInterceptor2
import app.network.interceptors.ContentTypeInterceptor
import app.network.interceptors.MfaInterceptor
import app.network.interceptors.SlugInterceptor
import app.network.interceptors.TimeoutInterceptor
import app.network.interceptors.WafInterceptor
import app.useragent.UserAgentInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.CertificatePinner
import okhttp3.CookieJar
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import session2.SessionInterceptor

@Module
@InstallIn(SingletonComponent::class)
class ClientModule {

    /**
     * Scoped as a singleton, so every client and the auth-header interceptor read and write the
     * same cookie store.
     */
    @Provides
    @Singleton
    fun provideCookieJar(cookieHandler: CookieHandler): CookieJar = JavaNetCookieJar(cookieHandler)

    /**
     * Both pins are registered for one host pattern, and OkHttp accepts a chain if any certificate
     * in it matches either pin. The pattern "*.lender.example" matches exactly one extra label, so
     * mobile.lender.example is pinned, while lender.example and a.b.lender.example are not.
     */
    @Provides
    @Singleton
    fun provideCertificatePinner(): CertificatePinner {
        return CertificatePinner.Builder()
            .add("*.lender.example", CERT_PIN_HASH_A)
            .add("*.lender.example", CERT_PIN_HASH_B)
            .build()
    }

    /**
     * Unscoped, so every injection gets a fresh CookieManager. ACCEPT_ORIGINAL_SERVER rejects
     * cookies whose domain does not match the server that sent them.
     */
    @Provides
    fun provideCookieHandler(): CookieHandler =
        CookieManager().apply { setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER) }

    /**
     * Application interceptors run top to bottom here: content type, auth headers, slug, timeout,
     * then user agent. The logging interceptor is added as a network interceptor, so it sees each
     * request actually sent on the wire, including every redirect hop.
     */
    @Named("ApiClient")
    @Provides
    @Singleton
    fun provideOkHttpClient(
        @Named("json") contentTypeHeaderInterceptor: ContentTypeInterceptor,
        userAgentInterceptor: UserAgentInterceptor,
        mainHeadersInterceptor: AuthHeadersInterceptor,
        slugInterceptor: SlugInterceptor,
        timeoutInterceptor: TimeoutInterceptor,
        cookieJar: CookieJar,
        loggingInterceptor: HttpLoggingInterceptor2,
        certificatePinner: CertificatePinner
    ): OkHttpClient =
        OkHttpClient.Builder()
            .followRedirects(true)
            .certificatePinner(certificatePinner)
            .addInterceptor(contentTypeHeaderInterceptor)
            .addInterceptor(mainHeadersInterceptor)
            .addInterceptor(slugInterceptor)
            .cookieJar(cookieJar)
            .addInterceptor(timeoutInterceptor)
            .addInterceptor(userAgentInterceptor)
            .addNetworkInterceptor(loggingInterceptor)
            .build()

    /**
     * Adds MFA, session and WAF interceptors after the shared ones. The slug interceptor is placed
     * later than in "ApiClient", running after timeout and user agent and just before MFA, so any
     * reordering changes which rewritten request each of these sees.
     */
    @Named("MfaClient")
    @Provides
    @Singleton
    fun provideMfaOkHttpClient(
        @Named("json") contentTypeHeaderInterceptor: ContentTypeInterceptor,
        userAgentInterceptor: UserAgentInterceptor,
        mainHeadersInterceptor: AuthHeadersInterceptor,
        slugInterceptor: SlugInterceptor,
        mfaInterceptor: MfaInterceptor,
        timeoutInterceptor: TimeoutInterceptor,
        sessionInterceptor: SessionInterceptor,
        wafInterceptor: WafInterceptor,
        cookieJar: CookieJar,
        loggingInterceptor: HttpLoggingInterceptor2,
        certificatePinner: CertificatePinner
    ): OkHttpClient =
        OkHttpClient.Builder()
            .followRedirects(true)
            .certificatePinner(certificatePinner)
            .addInterceptor(contentTypeHeaderInterceptor)
            .addInterceptor(mainHeadersInterceptor)
            .cookieJar(cookieJar)
            .addInterceptor(timeoutInterceptor)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(slugInterceptor)
            .addInterceptor(mfaInterceptor)
            .addInterceptor(sessionInterceptor)
            .addInterceptor(wafInterceptor)
            .addNetworkInterceptor(loggingInterceptor)
            .build()

    /**
     * Each pin is OkHttp's "sha256/" prefix followed by a base64 SHA-256 hash of a certificate
     * public key.
     */
    companion object {
        private const val CERT_PIN_HASH_A = "sha256/DAeSanrkonB/05ZRoO2OuteYcKvqGLM1x2Z/9LoCYHg="
        private const val CERT_PIN_HASH_B = "sha256/ve6WJOFRAFWbJw5CR/xWKoV0y6ZakfyW1CMM6bniVdE="
    }
}
