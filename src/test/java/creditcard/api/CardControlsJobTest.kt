package creditcard.api

import android.content.res.Resources
import Lc.DebitCardApi
import Lc.GalileoHtmlApi
import app.contact.DeviceInfo
import app.debitcard.repository.DebitCardRepositoryImpl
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
import com.belrano.data.models.creaditcard.response.CreditCardData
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
import session.UserSessionMonitor

/** J40: a credit card is locked and unlocked, a debit card frozen and unfrozen, and the card lists show each state. */
@RunWith(RobolectricTestRunner::class)
class CardControlsJobTest {

    private val server = BankServer.start(0)

    @After
    fun stop() = server.stop()

    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
    }

    private val slugData = SlugData()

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

    private fun signIn(email: String) = runBlocking {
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
        val user = (users.updateInvite(email, "Passw0rd!") as DataResult.Success).value
        slugData.setUserSlug(user.slug!!)
        slugData.setCompanySlug(user.companySlug!!)
    }

    private fun CreditCardRepositoryImpl.cards(): List<CreditCardData> = runBlocking {
        (getCreditCards() as DataResult.Success).value.results
    }

    @Test
    fun aCardIsLockedAndUnlocked() {
        signIn("sam@acme.example")
        val repository = CreditCardRepositoryImpl(retrofit.create(CreditCardApi::class.java), dispatchers)
        val card = repository.cards().first()

        assertTrue(runBlocking { repository.lockCard(card.slug!!) } is DataResult.Success)
        assertEquals("Locked", repository.cards().first { it.slug == card.slug }.status?.name)

        assertTrue(runBlocking { repository.unlockCard(card.slug!!) } is DataResult.Success)
        assertEquals("Active", repository.cards().first { it.slug == card.slug }.status?.name)
    }

    @Test
    fun aDebitCardIsFrozenAndUnfrozen() {
        signIn("sam@acme.example")
        val errors = object : ErrorReporter {
            override fun clear() = Unit
            override fun logMessage(str: String) = Unit
            override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
        }
        val repository = DebitCardRepositoryImpl(
            retrofit.create(DebitCardApi::class.java), retrofit.create(GalileoHtmlApi::class.java), dispatchers, errors
        )
        fun status(slug: String) = runBlocking {
            (repository.fetchCardList() as DataResult.Success).value.first { it.slug == slug }.status?.name
        }
        val card = runBlocking { (repository.fetchCardList() as DataResult.Success).value.first() }

        assertTrue(runBlocking { repository.freezeCard(card.slug!!) } is DataResult.Success)
        assertEquals("Locked", status(card.slug!!))
        assertTrue(runBlocking { repository.unblockCard(card.slug!!) } is DataResult.Success)
        assertEquals("ACTIVE", status(card.slug!!))
    }
}
