/*
 * Hilt bindings that construct the OkHttp interceptors consumed by ClientModule. Most are
 * singletons, so both clients share one instance of each and any state it keeps. Some
 * collaborators, such as the MFA repository and the Android ID holder, are injected as Provider so
 * they are resolved on demand rather than when the interceptor is built. The two content-type
 * interceptors differ only in media type and are told apart by @Named qualifiers.
 */
package app.network.di

import app.auth.interceptor.AuthHeadersInterceptor
import app.biometric.password.CryptoRepository
import build.BuildDataProvider
import app.errors.ConnectionTimeoutResolver
import app.location2.LocationHeaderFactory
import app.network.logging.HttpLoggingInterceptor2
import okhttp3.logging.HttpLoggingInterceptor.Level
import app.network.interceptors.ContentTypeInterceptor
import app.network.interceptors.MfaInterceptor
import app.network.interceptors.SlugInterceptor
import app.network.interceptors.TimeoutInterceptor
import app.network.interceptors.WafInterceptor
import app.remoteconfig.timeouts.BvRemoteConfig
import app.slug.SlugValidator
import app.slug.SlugData
import app.sync2.ResultSource
import app.useragent.UserAgentGenerator
import app.useragent.UserAgentInterceptor
import app.waf2.WafTokenFetcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import device.AndroidIdHolder
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.CookieJar
import session2.SessionInterceptor
import session2.SessionTimer
import twofactor.MfaStateRepository

@Module
@InstallIn(SingletonComponent::class)
class InterceptorModule {

    /**
     * Receives the same singleton CookieJar that the clients use, so cookies it reads match those
     * OkHttp stores.
     */
    @Singleton
    @Provides
    fun provideMainHeadersInterceptor(
        cookieJar: CookieJar,
        slugData: SlugData,
        userAuthDataStore: CryptoRepository,
        locationHeaderFactory: LocationHeaderFactory,
        wafTokenFetcher: WafTokenFetcher) = AuthHeadersInterceptor(
        cookieJar = cookieJar,
        slugData = slugData,
        userAuthDataStore = userAuthDataStore,
        locationHeaderFactory = locationHeaderFactory,
        wafTokenFetcher = wafTokenFetcher
    )

    /**
     * Singleton, so every client that adds it drives the same SessionTimer through one
     * interceptor.
     */
    @Singleton
    @Provides
    fun provideSessionInterceptor(sessionTimer: SessionTimer) = SessionInterceptor(
        sessionTimer = sessionTimer
    )


    /**
     * Not scoped, so each client gets its own logger. Level.NONE keeps headers and bodies out
     * of the log.
     */
    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor2 {
        return HttpLoggingInterceptor2.Builder()
            .level(Level.NONE)
            .build()
    }

    /**
     * Qualified as "image" so it can coexist with the "json" binding below; it sets a JPEG media
     * type.
     */
    @Provides
    @Singleton
    @Named("image")
    fun provideImageContentTypeInterceptor(): ContentTypeInterceptor {
        return ContentTypeInterceptor(CONTENT_TYPE_MEDIA_IMAGE)
    }

    /**
     * The "json" qualifier is the one both clients in ClientModule request.
     */
    @Provides
    @Singleton
    @Named("json")
    fun provideJsonContentTypeInterceptor(): ContentTypeInterceptor {
        return ContentTypeInterceptor(CONTENT_TYPE_APPLICATION_JSON_UTF8)
    }

    /**
     * Takes a Provider, so MfaStateRepository is looked up only when the interceptor calls get(),
     * not when this singleton is created.
     */
    @Provides
    @Singleton
    fun provideMfaInterceptor(
        mfaRepositoryProvider: Provider<MfaStateRepository>,
    ): MfaInterceptor {
        return MfaInterceptor(mfaRepositoryProvider)
    }

    /**
     * Shares the SlugData instance with the auth-header interceptor, so both read the same slug
     * values.
     */
    @Provides
    @Singleton
    fun provideSlugInterceptor(
        slugData: SlugData,
        checkSlugIsValidUseCase: SlugValidator
    ): SlugInterceptor {
        return SlugInterceptor(
            slugData = slugData,
            checkSlugIsValidUseCase = checkSlugIsValidUseCase
        )
    }

    /**
     * The ConnectionTimeoutResolver is built inline instead of injected, so this interceptor holds
     * its own private instance backed by the injected BvRemoteConfig.
     */
    @Provides
    @Singleton
    fun provideTimeoutInterceptor(bvRemoteConfig: BvRemoteConfig): TimeoutInterceptor =
        TimeoutInterceptor(
            connectionTimeoutResolver = ConnectionTimeoutResolver(
                bvRemoteConfig = bvRemoteConfig
            )
        )

    /**
     * The Android ID holder arrives through a Provider, deferring its resolution until the
     * generator asks for it.
     */
    @Provides
    @Singleton
    fun provideUserAgentGenerator(
        androidIdFetcher: Provider<AndroidIdHolder>,
        deviceInfoProvider: BuildDataProvider
    ) = UserAgentGenerator(
        androidIdFetcher = androidIdFetcher,
        buildDataProvider = deviceInfoProvider
    )

    @Provides
    @Singleton
    fun provideUserAgentInterceptor(
        userAgentGenerator: UserAgentGenerator,
    ) = UserAgentInterceptor(
        userAgentGenerator = userAgentGenerator
    )

    /**
     * The ResultSource binding is passed under the parameter name wafCommunicationRelay.
     */
    @Provides
    @Singleton
    fun provideWafInterceptor(
        wafCommunicationRelay: ResultSource
    ) = WafInterceptor(
        wafCommunicationRelay = wafCommunicationRelay
    )

    /**
     * The JSON media type names its charset explicitly as UTF-8.
     */
    companion object {
        private const val CONTENT_TYPE_MEDIA_IMAGE = "image/jpeg"
        private const val CONTENT_TYPE_APPLICATION_JSON_UTF8 = "application/json; charset=utf-8"
    }
}
