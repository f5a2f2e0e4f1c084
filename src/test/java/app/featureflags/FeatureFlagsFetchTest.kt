package app.featureflags

import android.content.res.Resources
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.featureflags2.FeatureFlagLocalCache
import app.featureflags3.FeatureFlagsApi
import app.featureflags3.FeatureFlagsRepositoryImpl
import app.flags3.FeatureFlag
import app.info.PackageInfoProvider
import app.network.di.RetrofitModule
import app.profiling.SessionIdHolder
import app.result.DataResult
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import bankserver.BankServer
import com.belrano.data.network.errors.BVError
import java.net.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.featureflags2.FeatureFlagRepository as FeatureFlagStoreImpl

@RunWith(RobolectricTestRunner::class)
class FeatureFlagsFetchTest {

    private val server = BankServer.start(0)

    @After
    fun stop() = server.stop()

    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
    }

    private val reporter = object : ErrorReporter {
        override fun clear() = Unit
        override fun logMessage(str: String) = Unit
        override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
    }

    private val retrofit by lazy {
        System.setProperty("bank.api.url", server.url)
        val module = RetrofitModule()
        val client = OkHttpClient.Builder().cookieJar(JavaNetCookieJar(CookieManager())).build()
        module.provideRetrofit(client, module.provideGson(), ErrorMapper(reporter))
    }

    private fun signIn() = runBlocking {
        UserRepositoryImpl(
            retrofit.create(UserApi::class.java),
            DeviceInfo(Resources.getSystem().configuration),
            object : PackageInfoProvider {
                override val appName = "Belrano"
                override val appVersion = "1.0"
            },
            dispatchers,
            SessionIdHolder(),
        ).updateInvite("sam@acme.example", "Passw0rd!")
    }

    @Test
    fun theCompanyFlagsAreFetchedStoredAndDroppedOnRefresh() = runBlocking {
        signIn()
        val repository = FeatureFlagRepository(
            FeatureFlagStoreImpl(FeatureFlagLocalCache()),
            FeatureFlagsRepositoryImpl(retrofit.create(FeatureFlagsApi::class.java), dispatchers),
            reporter,
        )
        assertTrue(repository.fetch(forceRefresh = true) is DataResult.Success)
        assertTrue(repository.isFlagEnabled(FeatureFlag.MobileInternationalPayment))
        assertTrue(repository.isFlagEnabled(FeatureFlag.MFAPush))
        assertFalse(repository.isFlagEnabled(FeatureFlag.InviteUser))
        repository.refresh()
        assertFalse(repository.isFlagEnabled(FeatureFlag.MobileInternationalPayment))
    }
}
