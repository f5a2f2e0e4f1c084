package app.user2

import android.content.res.Resources
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.info.PackageInfoProvider
import app.network.di.RetrofitModule
import app.profiling.SessionIdHolder
import app.result.DataError
import app.result.DataResult
import bankserver.BankServer
import com.belrano.data.network.errors.BVError
import com.belrano.data.network.errors.LoginError
import app.error.ApiError
import mfa.MfaApi
import mfa.MfaRepositoryImpl
import java.net.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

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

    private fun repository() = UserRepositoryImpl(
        retrofit.create(UserApi::class.java),
        DeviceInfo(Resources.getSystem().configuration),
        object : PackageInfoProvider {
            override val appName = "Belrano"
            override val appVersion = "1.0"
        },
        dispatchers,
        SessionIdHolder(),
    )

    private fun DataResult<*>.serverError() = ((this as DataResult.Failure).error as DataError.ServerError).serverException

    @Test
    fun theRightPasswordSignsInAndOpensTheSession() = runBlocking {
        val repository = repository()
        val user = repository.updateInvite("sam@acme.example", "Passw0rd!")
        assertEquals("sam@acme.example", (user as DataResult.Success).value.email)
        assertTrue(repository.fetchInviteCount() is DataResult.Success)
    }

    @Test
    fun aWrongPasswordIsRefused() = runBlocking {
        val error = repository().updateInvite("sam@acme.example", "wrong").serverError()
        assertTrue(error.toString(), error is LoginError)
    }

    @Test
    fun callsWithoutASessionGetTheLoggedOutError() = runBlocking {
        assertEquals(666, (repository().fetchInviteCount().serverError() as ApiError.HttpError).code)
    }

    @Test
    fun theTextedCodeCompletesMfaAndAWrongOneDoesNot() = runBlocking {
        repository().updateInvite("alex@acme.example", "Passw0rd!")
        val mfa = MfaRepositoryImpl(retrofit.create(MfaApi::class.java), dispatchers)
        assertFalse((mfa.getMfaData() as DataResult.Success).value.isVerified)
        assertTrue(mfa.sendToken() is DataResult.Success)
        val code = server.bank.sessions.values.single().mfaCode!!
        val wrongCode = if (code == "0000000") "1111111" else "0000000"
        assertTrue(mfa.verifyToken(wrongCode) is DataResult.Failure)
        assertTrue(mfa.verifyToken(code) is DataResult.Success)
        assertTrue((mfa.getMfaData() as DataResult.Success).value.isVerified)
    }
}
