package data.payments

import android.content.res.Resources
import java.time.LocalDate
import app.payment5.SchedulePaymentRequestEntity
import app.payment5.PaymentsFeesRequestEntity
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

/** J23: the fee for a payment is worked out from it, and sending it files it as scheduled. */
@RunWith(RobolectricTestRunner::class)
class SendDomesticPaymentTest {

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
    fun aWireIsChargedItsFeeAndScheduled() = runBlocking {
        val payments = signedInPayments()

        val wire = SchedulePaymentRequestEntity(
            payeeSlug = "payee-rent", amount = 1200.0, paymentSource = "dda", paymentMethod = "Wire",
            frequency = "once", accountSlug = "dda-main", nextPaymentDate = LocalDate.now().plusDays(7), memo = "June rent",
        )
        val ach = wire.copy(paymentMethod = "ACH")
        val wireFee = (payments.getScheduledPaymentFees(PaymentsFeesRequestEntity(listOf(wire))) as DataResult.Success).value
        val achFee = (payments.getScheduledPaymentFees(PaymentsFeesRequestEntity(listOf(ach))) as DataResult.Success).value
        assertEquals(15.0, wireFee.totalFees, 0.001)
        assertEquals(0.0, achFee.totalFees, 0.001)

        assertTrue(payments.schedulePayment(wire) is DataResult.Success)
        val scheduled = (payments.getScheduledPayments("June rent", 1, 15, true) as DataResult.Success).value.results.single()
        assertEquals("payee-rent", scheduled.payeeSlug)
        assertEquals(wire.nextPaymentDate, scheduled.nextPaymentDate)
        // The same payment again is refused as a duplicate.
        assertTrue(payments.schedulePayment(wire) is DataResult.Failure)
    }
}
