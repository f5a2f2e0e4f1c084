package data.promotion

import android.content.res.Resources
import app.contact.DeviceInfo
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
import com.belrano.data.models.creaditcard.request.CreateCreditCardRequestBody
import com.belrano.data.models.promotion.PreApprovalPromotionStatusTypeData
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
import session.UserSessionMonitor

/** J46: the pre-approval income is submitted, the card offer appears, its terms are accepted and the card account opens. */
@RunWith(RobolectricTestRunner::class)
class CreditCardOfferJobTest {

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

    private fun <T> DataResult<T>.value(): T = when (this) {
        is DataResult.Success -> value
        is DataResult.Failure -> throw AssertionError(error.toString())
    }

    @Test
    fun incomeUnlocksTheOfferWhichIsAcceptedAndOpened() = runBlocking {
        signIn()
        val promotions = PromotionRepositoryImpl(retrofit.create(PromotionApi::class.java), dispatchers)
        val cards = CreditCardRepositoryImpl(retrofit.create(CreditCardApi::class.java), dispatchers)

        assertEquals(PreApprovalPromotionStatusTypeData.PreApproval, promotions.getPreApprovalStatus().value().status)
        promotions.submitAnnualIncome(120_000).value()
        assertEquals(PreApprovalPromotionStatusTypeData.RentaRel, promotions.getPreApprovalStatus().value().status)

        val offer = promotions.getOffers().value().first()
        assertTrue(promotions.createAgreementLinks(offer.slug!!).value().creditCardCashbackGuaranty!!.endsWith("sample.pdf"))
        cards.acceptNewOffer(offer.slug!!).value()

        val before = cards.getCreditCardAccounts().value().size
        cards.createAccount(CreateCreditCardRequestBody(1, 10_000.0)).value()
        assertEquals(before + 1, cards.getCreditCardAccounts().value().size)
    }
}
