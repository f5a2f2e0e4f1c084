package bankaccount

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
import bank.account.AccountState
import bank.account.BankAccountDetailsInfoEntity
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

/** J36: a linked account's details, entering its numbers by hand and verifying it. */
@RunWith(RobolectricTestRunner::class)
class ExternalAccountDetailsTest {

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

    private fun signedInAccounts(): BankAccountRepository = runBlocking {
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
        BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(retrofit.create(BankAccountApi::class.java), dispatchers))
    }

    @Test
    fun enteringTheNumbersByHandThenVerifyingMakesTheAccountUsable() = runBlocking {
        val accounts = signedInAccounts()

        val linked = (accounts.loadExternalBankAccounts(true) as DataResult.Success).value
        assertEquals(listOf("bank-account-chase", "bank-account-manual"), linked.map { it.slug })
        assertEquals(AccountState.PendingInfo, (accounts.deleteAccount("bank-account-manual") as DataResult.Success).value?.state)

        val mismatched = BankAccountDetailsInfoEntity("322271627", "000123456", "000123457")
        assertTrue(accounts.updateAccount("bank-account-manual", mismatched) is DataResult.Failure)
        val numbers = BankAccountDetailsInfoEntity("322271627", "000123456", "000123456")
        val updated = (accounts.updateAccount("bank-account-manual", numbers) as DataResult.Success).value
        assertEquals(AccountState.PendingVerification, updated?.state)

        assertTrue(accounts.fetchAccountStatus("bank-account-manual") is DataResult.Success)
        assertEquals(AccountState.Verified, (accounts.deleteAccount("bank-account-manual") as DataResult.Success).value?.state)
        val transferable = (accounts.loadTransferMoneyBankAccounts(true) as DataResult.Success).value.orEmpty()
        assertTrue(transferable.any { it.slug == "bank-account-manual" })
    }
}
