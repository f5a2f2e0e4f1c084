/*
 * A JUnit rule that starts BankServer when it is constructed and stops it in after(). The shared
 * slugData is filled by signIn and read by the SlugInterceptor, so signIn must run before any call
 * that needs the user's slugs. users() and create() hand back the app's own repository and API
 * classes, all over the one lazily built Retrofit.
 */
package bankserver

import android.content.res.Resources
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.featureflags2.FeatureFlagLocalCache
import app.info.PackageInfoProvider
import app.network.di.RetrofitModule
import app.network.interceptors.SlugInterceptor
import app.profiling.SessionIdHolder
import app.result.DataResult
import app.slug.SlugData
import app.slug.SlugValidationNeededUseCase
import app.slug.SlugValidator
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import com.belrano.data.network.errors.BVError
import java.net.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import session.UserSessionMonitor

/** Test helper: the stand-in bank server on a free port and the app's own Retrofit and slug set-up pointed at it. */
class BankApi : ExternalResource() {

    val server: BankServer = BankServer.start(0)

    /**
     * The real IO and Default dispatchers run repository work off the calling thread, and
     * runBlocking waits for it.
     */
    val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
    }

    val slugData = SlugData()
    val flags = FeatureFlagLocalCache()

    /**
     * Built once per rule, on the first use of retrofit or create, after the server has started.
     */
    val retrofit by lazy {
        // Set before RetrofitModule is created and provideRetrofit is called.
        System.setProperty("bank.api.url", server.url)
        val module = RetrofitModule()
        // Reports the session as always active; SlugValidator gets it together with the feature
        // flags.
        val signedIn = object : UserSessionMonitor {
            override fun setActive(active: Boolean) = Unit
            override fun isActive() = true
        }
        // A new CookieManager for each rule keeps each test's cookies in its own client.
        val client = OkHttpClient.Builder()
            .cookieJar(JavaNetCookieJar(CookieManager()))
            .addInterceptor(SlugInterceptor(slugData, SlugValidator(signedIn, SlugValidationNeededUseCase(flags))))
            .build()
        // The reporter given to ErrorMapper drops every report.
        module.provideRetrofit(client, module.provideGson(), ErrorMapper(object : ErrorReporter {
            override fun clear() = Unit
            override fun logMessage(str: String) = Unit
            override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
        }))
    }

    fun <T> create(api: Class<T>): T = retrofit.create(api)

    internal fun users() = UserRepositoryImpl(
        create(UserApi::class.java),
        DeviceInfo(Resources.getSystem().configuration),
        object : PackageInfoProvider {
            override val appName = "Belrano"
            override val appVersion = "1.0"
        },
        dispatchers,
        SessionIdHolder(),
    )

    /**
     * Asserts that sign-in succeeded, with the result as the message, then copies the user and
     * company slugs into slugData; a null slug is not stored.
     */
    fun signIn(email: String = "sam@acme.example", password: String = "Passw0rd!") = runBlocking {
        val user = users().updateInvite(email, password)
        assertTrue(user.toString(), user is DataResult.Success)
        (user as DataResult.Success).value.also {
            it.slug?.let(slugData::setUserSlug)
            it.companySlug?.let(slugData::setCompanySlug)
        }
    }

    /**
     * Stops the server after each test that uses the rule.
     */
    override fun after() = server.stop()
}
