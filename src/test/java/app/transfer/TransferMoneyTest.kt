package app.transfer

import android.content.res.Resources
import app.bank.api.BankAccountApi
import app.bank.api.ExternalAccountRepositoryImpl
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
import app.featureflags2.FeatureFlagLocalCache
import bankaccount.BankAccountRepository
import bankaccount.BankDataDao
import com.belrano.data.models.payments.TransferMoneyRequestData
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

/** J34: moving money from a linked bank account into an own account. */
@RunWith(RobolectricTestRunner::class)
class TransferMoneyTest {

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

    private fun signIn() = runBlocking {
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

    @Test
    fun moneyMovesFromTheLinkedAccountIntoOperating() = runBlocking {
        signIn()
        val accounts = BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(retrofit.create(BankAccountApi::class.java), dispatchers))
        val payments = PaymentsRepositoryImpl(retrofit.create(PaymentApi::class.java), FeatureFlagLocalCache(), dispatchers)

        val before = (accounts.loadTransferMoneyBankAccounts(true) as DataResult.Success).value.orEmpty().associateBy { it.slug }
        assertEquals(setOf("bank-account-chase", "dda-main", "dda-payroll"), before.keys)

        val same = TransferMoneyRequestData("500.00", "dda-main", "dda-main", "internal", null, null, null, null)
        assertTrue(payments.transferMoney(same) is DataResult.Failure)
        val request = TransferMoneyRequestData("500.00", "bank-account-chase", "dda-main", "external", "Top up", null, null, null)
        assertTrue(payments.transferMoney(request) is DataResult.Success)

        val after = (accounts.loadTransferMoneyBankAccounts(true) as DataResult.Success).value.orEmpty().associateBy { it.slug }
        assertEquals(before.getValue("bank-account-chase").balance!! - 500, after.getValue("bank-account-chase").balance!!, 0.001)
        assertEquals(before.getValue("dda-main").balance!! + 500, after.getValue("dda-main").balance!!, 0.001)
        assertEquals(before.getValue("dda-payroll").balance, after.getValue("dda-payroll").balance)
    }
}
