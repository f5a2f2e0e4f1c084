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
import plaid.FlowType
import plaid.PlaidAccount
import plaid.PlaidInstitution
import plaid.PlaidMetadata
import plaid.PlaidStatusCode
import plaid.PlaidSyncEntity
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

/** J35: linking a bank account through Plaid, seeing it listed, then removing it. */
@RunWith(RobolectricTestRunner::class)
class LinkExternalAccountTest {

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
    fun aPlaidLinkedAccountIsListedUntilItIsRemoved() = runBlocking {
        val accounts = signedInAccounts()
        assertEquals(2, (accounts.loadExternalBankAccounts(true) as DataResult.Success).value.size)

        val linkToken = (accounts.fetchAccountDetails("com.belrano.app") as DataResult.Success).value
        assertTrue(linkToken.startsWith("link-"))
        val metadata = PlaidMetadata(
            "session-1", PlaidInstitution("First Bank", "ins_1"),
            listOf(PlaidAccount("plaid-acc-9", "4455", "Business Checking", "checking", "depository")),
        )
        assertTrue(accounts.verifyAccount(PlaidSyncEntity("public-sandbox-1", metadata)) is DataResult.Success)
        val status = (accounts.addBankAccount(FlowType.ADD, "", "") as DataResult.Success).value
        assertEquals(PlaidStatusCode.SUCCESS, status.status)

        val linked = (accounts.loadExternalBankAccounts(true) as DataResult.Success).value
        val added = linked.single { it.providerAccountStrId == "plaid-acc-9" }
        assertEquals("First Bank Business Checking", added.name)

        // Linking the same account again is refused as a duplicate.
        accounts.verifyAccount(PlaidSyncEntity("public-sandbox-2", metadata))
        assertEquals(PlaidStatusCode.FAILED, (accounts.addBankAccount(FlowType.ADD, "", "") as DataResult.Success).value.status)

        assertTrue(accounts.fetchAccountBalance(added.slug!!) is DataResult.Success)
        assertTrue((accounts.loadExternalBankAccounts(true) as DataResult.Success).value.none { it.slug == added.slug })
    }
}
