package deposit.check

import android.content.res.Resources
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.deposit4.DepositAmountLimitEntity
import app.depositcheck.repository.BillLocalSource
import app.depositcheck.repository.DepositCheckRepositoryImpl
import app.depositcheck2.DepositCheckApi
import app.depositcheck2.DepositCheckRepository
import app.dispatch.DispatcherProvider
import app.errors.ErrorMapper
import app.featureflags2.FeatureFlagLocalCache
import app.featureflags2.FeatureFlagRepository
import app.files3.TempFileWriter
import app.flags3.FeatureFlag
import app.info.PackageInfoProvider
import app.network.di.RetrofitModule
import app.network.interceptors.SlugInterceptor
import app.profiling.SessionIdHolder
import app.result.DataResult
import app.retry.BvPoller
import app.slug.SlugData
import app.slug.SlugValidationNeededUseCase
import app.slug.SlugValidator
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import bankserver.BankServer
import com.belrano.data.network.errors.BVError
import java.io.File
import java.net.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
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

/** J37: a captured check is submitted, polled until its OCR result is in, and counts against the limit. */
@RunWith(RobolectricTestRunner::class)
class DepositCheckJobTest {

    private val server = BankServer.start(0)

    @After
    fun stop() = server.stop()

    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
    }

    private val slugData = SlugData()
    private val flags = FeatureFlagLocalCache()

    private val retrofit by lazy {
        System.setProperty("bank.api.url", server.url)
        val module = RetrofitModule()
        val signedIn = object : UserSessionMonitor {
            override fun setActive(active: Boolean) = Unit
            override fun isActive() = true
        }
        val client = OkHttpClient.Builder()
            .cookieJar(JavaNetCookieJar(CookieManager()))
            .addInterceptor(SlugInterceptor(slugData, SlugValidator(signedIn, SlugValidationNeededUseCase(flags))))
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

    private fun repository() = DepositCheckRepositoryImpl(
        BillLocalSource(),
        DepositCheckRepository(
            retrofit.create(DepositCheckApi::class.java),
            dispatchers,
            TempFileWriter(File(System.getProperty("java.io.tmpdir")), dispatchers),
            flags,
        ),
        DeviceInfo(Resources.getSystem().configuration),
    )

    private fun uploader(repository: DepositCheckRepositoryImpl) =
        DepositCheckUploader(repository, FeatureFlagRepository(flags), OcrStatusPoller(BvPoller(), repository))

    private fun limit(repository: DepositCheckRepositoryImpl): DepositAmountLimitEntity = runBlocking {
        (repository.fetchAmountLimits(forceRefresh = true) as DataResult.Success).value
    }

    private fun upload(repository: DepositCheckRepositoryImpl, requestId: String, cents: Long) = runBlocking {
        val image = File("stubs/server/check.png").readBytes()
        val encoded = java.util.Base64.getEncoder().encodeToString(image)
        uploader(repository).uploadDepositCheck(requestId, cents, "", encoded, encoded, false, true).toList()
    }

    @Test
    fun aCheckIsDepositedAndItsOcrResultPolled() {
        flags.setLocalFlags(mapOf(FeatureFlag.RDCImprovements to true))
        signIn()
        val repository = repository()
        val before = limit(repository).remainingLimit!!

        val states = upload(repository, "req-1", 12_345)

        assertTrue(states.toString(), states.last() == DepositCheckUploader.UploadState.Success(null))
        assertEquals(before - 123.45, limit(repository).remainingLimit!!, 0.001)
        assertTrue(runBlocking { repository.observeChecks().first() })
    }

    @Test
    fun aDepositAboveTheLimitFails() {
        signIn()
        val repository = repository()
        val tooMuch = ((limit(repository).remainingLimit!! + 1) * 100).toLong()

        val last = upload(repository, "req-2", tooMuch).last()

        assertTrue(last.toString(), last is DepositCheckUploader.UploadState.Failure.UploadFailure)
    }
}
