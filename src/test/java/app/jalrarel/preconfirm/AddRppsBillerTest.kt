package app.jalrarel.preconfirm

import android.content.res.Resources
import app.analytics7.AnalyticsReporter
import app.contact.DeviceInfo
import app.core.common.AsyncState
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.info.PackageInfoProvider
import app.network.di.RetrofitModule
import app.payee.mapper.PayeeMapper
import app.payee3.PayeeApi
import app.profiling.SessionIdHolder
import app.result.DataResult
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import bankserver.BankServer
import billing.PayeeEntity
import billing.PayeeStatus
import com.belrano.data.network.errors.BVError
import com.belrano.data.network.errors.BvNetworkError
import java.net.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import norvevex.ConfirmRppsReporter
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import payee.repository.PayeeRepositoryImpl

/** J32: finding an RPPS biller, verifying the zip code and account number, and adding it as a payee. */
@RunWith(RobolectricTestRunner::class)
class AddRppsBillerTest {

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

    private val payees by lazy {
        runBlocking {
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
        }
        PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(retrofit.create(PayeeApi::class.java), dispatchers))
    }

    private fun PreConfirmRppsViewModel.settled(): AsyncState<PayeeEntity> {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            val state = stateFlow.value
            if (state is AsyncState.Data || state is AsyncState.Error) return state
            Thread.sleep(25)
        }
        return stateFlow.value
    }

    @Test
    fun aVerifiedBillerBecomesAnActivePayee() {
        val biller = runBlocking { (payees.listRppsBillers("Xfinity", 1, 15) as DataResult.Success).value.results.single() }
        assertEquals("Comcast Business", biller.name)
        payees.saveRppsBiller(biller)

        val wrongAccount = runBlocking { payees.verifyBiller(biller.billerRppsId!!, biller.name!!, "12", "94105") }
        assertTrue(wrongAccount is DataResult.Failure)
        val verified = runBlocking { (payees.verifyBiller(biller.billerRppsId!!, biller.name!!, "0012345678", "94105") as DataResult.Success).value!! }

        val viewModel = PreConfirmRppsViewModel(payees, ConfirmRppsReporter(reporter), PayeeMapper())
        viewModel.publishVerifyResult(verified)
        viewModel.loadPayeeDetails()
        val payee = (viewModel.settled() as AsyncState.Data).data
        assertEquals("Comcast Business", payee.name)
        assertEquals(PayeeStatus.Active, payee.status)
        assertEquals("RPPS-2002", payee.billerRppsId)

        val listed = runBlocking { (payees.fetchPayeesPage(true, "Comcast", 1, 15, listOf(PayeeStatus.Active)) as DataResult.Success).value.results }
        assertEquals(listOf(payee.slug), listed.map { it.slug })
    }
}
