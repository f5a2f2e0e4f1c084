package payee.repository

import android.content.res.Resources
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.info.PackageInfoProvider
import app.network.di.RetrofitModule
import app.payee3.PayeeApi
import app.profiling.SessionIdHolder
import app.result.DataResult
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import bankserver.BankServer
import billing.PayeeStatus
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
import payee.domain.PayeeRepository as Payees

/** J30: the payee list and its search, deleting a payee and reactivating it. */
@RunWith(RobolectricTestRunner::class)
class ManagePayeesTest {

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

    private fun signedInPayees(): Payees = runBlocking {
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
        PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(retrofit.create(PayeeApi::class.java), dispatchers))
    }

    private suspend fun Payees.list(query: String?) =
        (fetchPayeesPage(true, query, 1, 15, PayeeStatus.entries) as DataResult.Success).value.results

    @Test
    fun searchesDeletesAndReactivatesAPayee() = runBlocking {
        val payees = signedInPayees()

        assertEquals(listOf("Bay Office Rentals", "PG&E", "Jordan Smith"), payees.list("").map { it.name })
        assertEquals(listOf("payee-power"), payees.list("PG").map { it.slug })

        assertTrue(payees.deletePayee("payee-power") is DataResult.Success)
        assertEquals(PayeeStatus.Deleted, payees.list("PG").single().status)
        assertEquals(PayeeStatus.Deleted, payees.fetchPayee("payee-power", true)?.status)

        assertTrue(payees.reactivatePayee("payee-power") is DataResult.Success)
        assertEquals(PayeeStatus.Active, payees.fetchPayee("payee-power", true)?.status)
        assertTrue(payees.deletePayee("payee-none") is DataResult.Failure)
    }
}
