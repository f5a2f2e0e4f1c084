package app.data.international

import android.content.res.Resources
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.info.PackageInfoProvider
import billing.PayeeType
import app.entity.ValidationRequestData
import app.entity.PayeeFieldGroup
import app.entity.InternationalPayeeEntity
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

/** J29: the bank fields for a country, checking a value, and saving an international payee with them. */
@RunWith(RobolectricTestRunner::class)
class InternationalPayeeBankDetailsTest {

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
    fun bankFieldsAreCheckedAndSavedWithThePayee() = runBlocking {
        val international = signedInInternational()

        val groups = (international.getPayeeFields("DE", "business") as DataResult.Success).value.currencies.map { it as PayeeFieldGroup }
        val euro = groups.single { it.currencyCode == "EUR" }
        assertTrue(euro.fields.any { it.extFieldKey == "IBAN" })

        val bad = international.validatePayeeField(ValidationRequestData("IBAN", "", "12"))
        assertTrue((bad as DataResult.Success).value.errorMessage != null)
        val good = international.validatePayeeField(ValidationRequestData("IBAN", "", "DE89370400440532013000"))
        assertEquals(null, (good as DataResult.Success).value.errorMessage)

        val payee = InternationalPayeeEntity(
            slug = null, name = "Berlin Supplies GmbH", payeeType = PayeeType.Business, contactEmail = "ap@berlin.example",
            country = "DE", address = "Hauptstr. 1", addressCity = "Berlin", addressState = "", addressZip = "10115", addressExtra = "",
            dynamicFields = mapOf("iban" to "DE89370400440532013000", "account_holder" to "Berlin Supplies GmbH"),
        )
        val saved = (international.createPayee(payee) as DataResult.Success).value
        val update = international.getPayeeValuesForUpdate(saved.slug!!)
        assertTrue(update.toString(), update is DataResult.Success)
        val values = (update as DataResult.Success).value
        assertEquals("DE89370400440532013000", values.formValues.dynamicFields["EUR"]?.get("iban"))
        assertTrue((international.refreshPayeeFields("EUR", mapOf("iban" to "DE89370400440532013000")) as DataResult.Success).value.currencyFields.isNotEmpty())
    }
}
