package app.data.international

import android.content.res.Resources
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.info.PackageInfoProvider
import app.international.InternationalApi
import app.international.InternationalRepositoryImpl
import app.network.di.RetrofitModule
import app.profiling.SessionIdHolder
import app.result.DataResult
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import bankserver.BankServer
import country.CountryStore
import com.belrano.data.network.errors.BVError
import java.net.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J28: countries, an FX quote, and the transfer requirements a large transfer must answer. */
@RunWith(RobolectricTestRunner::class)
class InternationalPaymentTest {

    private val server = BankServer.start(0)

    @After
    fun stop() = server.stop()

    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
    }

    private val retrofit by lazy {
        System.setProperty("bank.api.url", server.url)
        val module = RetrofitModule()
        val client = OkHttpClient.Builder().cookieJar(JavaNetCookieJar(CookieManager())).build()
        module.provideRetrofit(client, module.provideGson(), ErrorMapper(object : ErrorReporter {
            override fun clear() = Unit
            override fun logMessage(str: String) = Unit
            override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
        }))
    }

    private fun signedInInternational(): InternationalPaymentService = runBlocking {
        val user = UserRepositoryImpl(
            retrofit.create(UserApi::class.java),
            DeviceInfo(Resources.getSystem().configuration),
            object : PackageInfoProvider {
                override val appName = "Belrano"
                override val appVersion = "1.0"
            },
            dispatchers,
            SessionIdHolder(),
        )
        assertTrue(user.updateInvite("sam@acme.example", "Passw0rd!") is DataResult.Success)
        InternationalPaymentService(
            InternationalRepositoryImpl(retrofit.create(InternationalApi::class.java), dispatchers, RetrofitModule().provideGson()),
            CountryStore(),
        )
    }

    @Test
    fun aQuoteIsPricedAndALargeOneNeedsItsPurpose() = runBlocking {
        val international = signedInInternational()

        val countries = (international.getCountries(true) as DataResult.Success).value
        assertTrue(countries.toString(), countries.toString().contains("DE"))

        val small = (international.getQuote("", "EUR", 100.0, "DE") as DataResult.Success).value
        assertEquals(0.92, small.exchangeRate, 0.0001)
        assertEquals(108.7, small.sourceAmount, 0.01)
        assertTrue((international.getTransferRequirements(small.slug) as DataResult.Success).value.requirements.isEmpty())

        val large = (international.getQuote("", "EUR", 20000.0, "DE") as DataResult.Success).value
        val asked = (international.getTransferRequirements(large.slug) as DataResult.Success).value.requirements
        assertEquals(1, asked.size)
        assertTrue(international.patchQuote(large.slug, mapOf("transfer_purpose" to "goods")) is DataResult.Success)
        assertTrue((international.getTransferRequirements(large.slug) as DataResult.Success).value.requirements.isEmpty())
    }
}
