package data.payments

import android.content.res.Resources
import app.payment5.TransactionPaymentTrackerEntity.StepType
import app.payment5.SchedulePaymentRequestEntity
import app.payment5.PaymentStatus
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

/** J27: a payment record and its tracker steps, for a stored payment and for one sent just now. */
@RunWith(RobolectricTestRunner::class)
class PaymentStatusTest {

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
    fun aSentPaymentHasARecordAndATracker() = runBlocking {
        val payments = signedInPayments()

        val stored = (payments.getPaymentRecord("payment-record-1") as DataResult.Success).value
        assertEquals("Bay Office Rentals", stored.payeeName)

        val request = SchedulePaymentRequestEntity(
            payeeSlug = "payee-power", amount = 42.5, paymentSource = "dda", paymentMethod = "ACH",
            frequency = "once", accountSlug = "dda-main",
        )
        assertTrue(payments.schedulePayment(request) is DataResult.Success)
        val sent = (payments.getCachedScheduledPayments("PG&E", 1, 15, true) as DataResult.Success).value.results.single()
        val record = (payments.getPaymentRecord(sent.slug) as DataResult.Success).value
        assertEquals(PaymentStatus.Sent, record.paymentTrackerStatus)
        assertEquals(42.5, record.amount!!, 0.001)
        val steps = (payments.getPaymentTracker(sent.slug) as DataResult.Success).value.steps
        assertEquals(StepType.SCHEDULED, steps.first().stepType)
        assertTrue(steps.first { it.stepType == StepType.SENT }.isChecked)
    }
}
