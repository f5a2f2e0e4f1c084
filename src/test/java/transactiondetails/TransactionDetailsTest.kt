package transactiondetails

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import app.analytics3.TransactionEvents
import app.analytics7.AnalyticsReporter
import app.contact.DeviceInfo
import app.core.common.AsyncState
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.featureflags2.FeatureFlagLocalCache
import app.info.PackageInfoProvider
import app.network.di.RetrofitModule
import app.payments.PaymentActionResolver
import app.profiling.SessionIdHolder
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import bankserver.BankServer
import com.belrano.data.network.errors.BVError
import com.belrano.data.network.errors.BvNetworkError
import data.payments.PaymentRepository
import images.ImageUrlFactory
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
import org.robolectric.shadows.ShadowLooper
import payments.PaymentApi
import payments.PaymentsRepositoryImpl
import payments.scheduled.ScheduledPaymentsStore

@RunWith(RobolectricTestRunner::class)
class TransactionDetailsTest {

    private val server = BankServer.start(0)

    @After
    fun stop() = server.stop()

    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
    }

    private val events = mutableListOf<String>()

    private val reporter = object : AnalyticsReporter {
        override fun trackEvent(name: String, description: String, extra: MutableMap<String, Any?>, trackSegment: Boolean) {
            events += name
        }
        override fun setUserId(identifier: String) = Unit
        override fun trackError(bvError: BvNetworkError) = Unit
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

    private fun viewModel(slug: String): TransactionDetailsViewModel {
        val payments = PaymentRepository(
            ScheduledPaymentsStore(),
            PaymentsRepositoryImpl(retrofit.create(PaymentApi::class.java), FeatureFlagLocalCache(), dispatchers),
        )
        return TransactionDetailsViewModel(
            SavedStateHandle(mapOf("id" to slug)),
            payments,
            ImageUrlFactory(server.url),
            PaymentActionResolver(payments),
            TransactionEvents(reporter),
        )
    }

    private fun TransactionDetailsViewModel.settled(): AsyncState<TransactionDetailsState> {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            val state = getContractState().value
            if (state is AsyncState.Data || state is AsyncState.Error) return state
            Thread.sleep(25)
        }
        return getContractState().value
    }

    @Test
    fun aPaymentsDetailsComeWithItsTrackerSteps() {
        signIn()
        val state = viewModel("trx-2").settled() as AsyncState.Data
        val details = state.data.detailsSection
        assertEquals(-1250.0, details.commonDetails.amount!!, 0.001)
        assertEquals("Bay Office Rentals", details.payeeDetails?.payeeName)
        assertTrue(state.data.trackerSection.steps.isNotEmpty())
    }

    @Test
    fun anUnknownTransactionEndsInAnErrorThatIsTracked() {
        signIn()
        assertTrue(viewModel("trx-none").settled() is AsyncState.Error)
        assertTrue(events.isNotEmpty())
    }
}
