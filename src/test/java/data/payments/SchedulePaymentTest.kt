package data.payments

import android.content.res.Resources
import java.time.LocalDate
import java.time.DayOfWeek
import app.payment5.ForecastedDatesRequestEntity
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

/** J25: the send and arrival dates forecast for a schedule, and the fee table. */
@RunWith(RobolectricTestRunner::class)
class SchedulePaymentTest {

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
    fun aMonthlyScheduleIsForecastOnBusinessDays() = runBlocking {
        val payments = signedInPayments()

        val start = LocalDate.now().plusDays(10)
        val request = ForecastedDatesRequestEntity(start, 365, 4, "dda", "Check", "monthly")
        val dates = (payments.getPaymentDateOptions(request) as DataResult.Success).value.dates
        assertEquals(4, dates.size)
        dates.forEach {
            assertTrue(it.nextPaymentDate!!.dayOfWeek !in listOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY))
            assertTrue(it.etaDate!!.isAfter(it.nextPaymentDate))
        }
        assertTrue(dates[1].nextPaymentDate!!.isAfter(start.plusMonths(1).minusDays(1)))

        val fees = (payments.getScheduledPaymentsFees(true) as DataResult.Success).value
        assertTrue(fees.isNotEmpty())
    }
}
