package app.bill

import android.content.res.Resources
import app.bill.api.BillApi
import app.bill.cache.BillCache
import app.bills2.BillRequestEntity
import app.bills2.BillRequestStatus
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.info.PackageInfoProvider
import app.network.di.RetrofitModule
import app.profiling.SessionIdHolder
import app.result.DataResult
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import bankserver.BankServer
import com.belrano.data.network.errors.BVError
import java.net.CookieManager
import java.time.LocalDate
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
import app.bill.api.BillRepositoryImpl as RemoteBills

/** J33: entering a bill for a payee, saving it unpaid and editing it. */
@RunWith(RobolectricTestRunner::class)
class EditBillTest {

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

    private fun signedInBills(): BillRepositoryImpl = runBlocking {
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
        BillRepositoryImpl(RemoteBills(retrofit.create(BillApi::class.java), dispatchers), BillCache())
    }

    @Test
    fun aBillForAPayeeIsSavedUnpaidThenEdited() = runBlocking {
        val bills = signedInBills()
        assertEquals(listOf("bill-1"), (bills.getBillPage(1, 15) as DataResult.Success).value.results.map { it.slug })

        val due = LocalDate.now().plusDays(14).toString()
        val request = BillRequestEntity(
            billNumber = "INV-77", payeeSlug = "payee-power", amount = 310.5, billDueDate = due,
            status = BillRequestStatus.UNPAID, billTargetCurrencyCode = "USD", memo = "March power",
        )
        val created = (bills.createBill(request) as DataResult.Success).value
        assertEquals("PG&E", created.payeeName)
        assertEquals("INV-77", created.billNumber)

        assertTrue(bills.updateBill(created.slug, request.copy(amount = 320.0)) is DataResult.Success)
        bills.clearCache()
        val saved = (bills.getBill(created.slug) as DataResult.Success).value
        assertEquals(320.0, saved.amount, 0.001)
        assertEquals(LocalDate.parse(due), saved.billDueDate)
        assertEquals(setOf("bill-1", created.slug), (bills.getBillPage(1, 15) as DataResult.Success).value.results.map { it.slug }.toSet())
        assertTrue(bills.getBill("bill-none") is DataResult.Failure)
    }
}
