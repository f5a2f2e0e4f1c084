package data.payments

import android.content.res.Resources
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.featureflags2.FeatureFlagLocalCache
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payments.PaymentApi
import payments.PaymentsRepositoryImpl
import payments.scheduled.ScheduledPaymentsStore

/** J26: the scheduled and paid payment lists, their search, and cancelling a payment. */
@RunWith(RobolectricTestRunner::class)
class ManagePaymentsTest {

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

    private fun signedInPayments(): PaymentRepository = runBlocking {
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
        PaymentRepository(
            ScheduledPaymentsStore(),
            PaymentsRepositoryImpl(retrofit.create(PaymentApi::class.java), FeatureFlagLocalCache(), dispatchers),
        )
    }

    @Test
    fun listsSearchesAndCancelsPayments() = runBlocking {
        val payments = signedInPayments()

        val scheduled = (payments.getScheduledPayments("", 1, 15, true) as DataResult.Success).value.results
        assertEquals(listOf("scheduled-payment-1"), scheduled.map { it.slug })
        assertEquals("Bay Office Rentals", scheduled.single().payeeName)
        val paid = (payments.getCachedScheduledPayments("", 1, 15, true) as DataResult.Success).value.results
        assertEquals(listOf("payment-record-1"), paid.map { it.slug })
        assertTrue((payments.getScheduledPayments("PG&E", 1, 15, true) as DataResult.Success).value.results.isEmpty())

        // Skipping the next instalment of the monthly payment moves it a month on; deleting it ends it.
        val next = scheduled.single().nextPaymentDate!!
        assertTrue(payments.cancelPayment("scheduled-payment-1") is DataResult.Success)
        val moved = (payments.getScheduledPayments("", 1, 15, true) as DataResult.Success).value.results.single()
        assertEquals(next.plusMonths(1), moved.nextPaymentDate)
        assertTrue(payments.deletePayment("scheduled-payment-1") is DataResult.Success)
        assertTrue((payments.getScheduledPayments("", 1, 15, true) as DataResult.Success).value.results.isEmpty())
    }
}
