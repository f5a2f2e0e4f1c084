/*
 * Hilt bindings for the Retrofit instances and the shared Gson. The main Retrofit sends requests
 * through the "MfaClient" OkHttp client and maps errors through ErrorReportingCallAdapterFactory.
 * A separate "empty" Retrofit has its own bare client, with no pinner, cookies or app
 * interceptors.
 */
package app.network.di

import app.errors.ErrorMapper
import app.errors.ErrorReportingCallAdapterFactory
import app.network.logging.HttpLoggingInterceptor2
import okhttp3.logging.HttpLoggingInterceptor.Level
import com.belrano.data.network.deserializer.GsonLocalDateConverter
import com.belrano.data.network.deserializer.GsonLocalDateTimeDeserializer
import com.belrano.data.network.deserializer.GsonLocalTimeDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Named
import javax.inject.Singleton
import net.renladex.enums.EnumNameConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class RetrofitModule {

    /**
     * Its base URL points at the host "empty", so any relative path resolves against that host.
     * The client here has only a logging interceptor at Level.NONE.
     */
    @Named("empty")
    @Provides
    @Singleton
    fun provideEmptyRetrofit(): Retrofit {
        val loggingInterceptor = HttpLoggingInterceptor2.Builder()
            .level(Level.NONE)
            .build()
        val client = OkHttpClient.Builder()
            .followRedirects(true)
            .addNetworkInterceptor(loggingInterceptor)
            .build()

        return Retrofit.Builder()
            .baseUrl("https://empty/")
            .client(client)
            .build()
    }

    /**
     * Registers adapters so LocalDateTime, LocalDate and LocalTime fields are parsed by the custom
     * classes rather than by Gson's reflection.
     */
    @Singleton
    @Provides
    fun provideGson(): Gson = GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, GsonLocalDateTimeDeserializer())
        .registerTypeAdapter(LocalDate::class.java, GsonLocalDateConverter())
        .registerTypeAdapter(LocalTime::class.java, GsonLocalTimeDeserializer())
        .create()


    /**
     * Retrofit consults converter factories in the order added. Gson's factory claims every
     * request and response body type, so the enum factory only sees conversions Gson's factory
     * declines, such as string conversions for parameters.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@Named("MfaClient") okHttpClient: OkHttpClient,
                        gson: Gson,
                        networkErrorReporter: ErrorMapper): Retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(ErrorReportingCallAdapterFactory.create(
            networkErrorReporter = networkErrorReporter
        ))
        .addConverterFactory(EnumNameConverterFactory())
        .baseUrl(provideBaseUrl())
        .client(okHttpClient)
        .build()

    /**
     * The system property "bank.api.url" overrides BASE_URL when set; if it is absent, BASE_URL is
     * used. Retrofit rejects a base URL that does not end in "/".
     */
    fun provideBaseUrl(): String = System.getProperty("bank.api.url") ?: BASE_URL

    companion object {
        private const val BASE_URL = "https://mobile.lender.example/api/"
    }
}
