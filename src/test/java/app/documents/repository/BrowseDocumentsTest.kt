package app.documents.repository

import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.contact.DeviceInfo
import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.documents3.DocumentService
import app.documents3.DocumentsRepository
import app.errors.ErrorMapper
import app.files2.AssetTextReader
import app.files2.MediaStorage
import app.info.PackageInfoProvider
import app.letters.BankLetterRepositoryImpl
import app.network.di.RetrofitModule
import app.profiling.SessionIdHolder
import app.result.DataResult
import app.retry.BvPoller
import app.time.DateTimeProvider
import app.user2.UserApi
import app.user2.UserRepositoryImpl
import bankserver.BankServer
import com.belrano.data.network.errors.BVError
import java.io.File
import java.net.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseDocumentsTest {

    private val server = BankServer.start(0)

    @After
    fun stop() = server.stop()

    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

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

    private fun repository(): DocumentRepository {
        runBlocking {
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
        val letters = BankLetterRepositoryImpl(
            AssetTextReader(dispatchers, context),
            MediaStorage(context.cacheDir, context.contentResolver),
            object : DateTimeProvider {
                override val currentTimeMillis get() = System.currentTimeMillis()
            },
        )
        return DocumentRepositoryImpl(letters, DocumentsRepository(retrofit.create(DocumentService::class.java), dispatchers), BvPoller())
    }

    private fun <T> DataResult<T>.value() = (this as DataResult.Success).value

    @Test
    fun eachCategoryListsItsOwnDocuments() = runBlocking {
        val repository = repository()
        assertEquals(listOf("1099-INT 2025"), repository.getTaxDocuments(1, 20).value().results.map { it.documentName })
        val agreements = repository.getServiceAgreements(1, 20).value().results.map { it.documentName }
        assertTrue(agreements.toString(), "Deposit account agreement" in agreements && "Privacy policy" in agreements)
        assertEquals(listOf("Invoice 2231"), repository.getFilteredDocuments(1, 20).value().results.map { it.documentName })
    }

    @Test
    fun aDownloadedDocumentIsSavedOnTheDevice() = runBlocking {
        val repository = repository()
        val document = repository.getTaxDocuments(1, 20).value().results.single()
        val path = repository.downloadAndSaveDocumentPath(document.fileUrl, document.fileName).value()
        assertArrayEquals(File(server.bank.fileDir, "sample.pdf").readBytes(), File(path).readBytes())
    }
}
