package reward2

import analytics.events2.RewardsEvents
import android.content.res.Resources
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.analytics7.AnalyticsReporter
import app.contact.DeviceInfo
import app.core.common.AsyncState
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.featureflags2.FeatureFlagLocalCache
import app.info.PackageInfoProvider
import app.network.di.RetrofitModule
import app.network.interceptors.SlugInterceptor
import app.profiling.SessionIdHolder
import app.result.DataResult
import app.slug.SlugData
import app.slug.SlugValidationNeededUseCase
import app.slug.SlugValidator
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import bankserver.BankServer
import com.belrano.data.network.errors.BVError
import creditcard.api.CreditCardApi
import creditcard.api.CreditCardRepositoryImpl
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
import org.robolectric.Shadows.shadowOf
import session.UserSessionMonitor

/** J47: cash back is redeemed from the card's reward balance. */
@RunWith(RobolectricTestRunner::class)
class RewardRedeemJobTest {

    private val server = BankServer.start(0)

    @After
    fun stop() = server.stop()

    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
    }

    private val slugData = SlugData()
    private val events = mutableListOf<String>()

    private val retrofit by lazy {
        System.setProperty("bank.api.url", server.url)
        val module = RetrofitModule()
        val signedIn = object : UserSessionMonitor {
            override fun setActive(active: Boolean) = Unit
            override fun isActive() = true
        }
        val client = OkHttpClient.Builder()
            .cookieJar(JavaNetCookieJar(CookieManager()))
            .addInterceptor(SlugInterceptor(slugData, SlugValidator(signedIn, SlugValidationNeededUseCase(FeatureFlagLocalCache()))))
            .build()
        module.provideRetrofit(client, module.provideGson(), ErrorMapper(object : ErrorReporter {
            override fun clear() = Unit
            override fun logMessage(str: String) = Unit
            override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
        }))
    }

    private val analytics = object : AnalyticsReporter {
        override fun trackEvent(name: String, description: String, extra: MutableMap<String, Any?>, trackSegment: Boolean) {
            events += name
        }
        override fun setUserId(identifier: String) = Unit
        override fun trackError(bvError: BVError) = Unit
    }

    private fun signIn() = runBlocking {
        val users = UserRepositoryImpl(
            retrofit.create(UserApi::class.java),
            DeviceInfo(Resources.getSystem().configuration),
            object : PackageInfoProvider {
                override val appName = "Belrano"
                override val appVersion = "1.0"
            },
            dispatchers,
            SessionIdHolder(),
        )
        val user = (users.updateInvite("sam@acme.example", "Passw0rd!") as DataResult.Success).value
        slugData.setUserSlug(user.slug!!)
        slugData.setCompanySlug(user.companySlug!!)
    }

    private fun CreditCardRepositoryImpl.rewardBalance(): Double = runBlocking {
        when (val accounts = getCreditCardAccounts()) {
            is DataResult.Success -> accounts.value.first().balance!!.rewardBalance!!.toDouble()
            is DataResult.Failure -> error(accounts.error.toString())
        }
    }

    private fun awaitLoaded(viewModel: RewardViewModel): AsyncState<Unit?> {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.loadingState.value
            if (state is AsyncState.Data || state is AsyncState.Error) return state
            Thread.sleep(25)
        }
        return viewModel.loadingState.value
    }

    @Test
    fun cashBackIsRedeemedFromTheRewardBalance() {
        signIn()
        val repository = CreditCardRepositoryImpl(retrofit.create(CreditCardApi::class.java), dispatchers)
        val before = repository.rewardBalance()
        val viewModel = RewardViewModel(
            repository,
            SavedStateHandle(mapOf("cardTitle" to "Business card", "accountSlug" to "cc-account-1", "balanceReward" to (before * 100).toLong())),
            RewardsEvents(analytics),
        )

        viewModel.setDuration(1_000)
        viewModel.refresh()

        val state = awaitLoaded(viewModel)
        assertTrue(state.toString(), state is AsyncState.Data)
        assertEquals(before - 10.0, repository.rewardBalance(), 0.001)
        assertTrue(events.toString(), events.isNotEmpty())
    }

    @Test
    fun anAmountAboveTheBalanceIsNotSent() {
        signIn()
        val repository = CreditCardRepositoryImpl(retrofit.create(CreditCardApi::class.java), dispatchers)
        val before = repository.rewardBalance()
        val viewModel = RewardViewModel(
            repository,
            SavedStateHandle(mapOf("cardTitle" to "Business card", "accountSlug" to "cc-account-1", "balanceReward" to (before * 100).toLong())),
            RewardsEvents(analytics),
        )

        viewModel.setDuration(((before + 1) * 100).toLong())
        viewModel.refresh()

        assertEquals(AsyncState.Empty, viewModel.loadingState.value)
        assertEquals(before, repository.rewardBalance(), 0.001)
    }
}
