/*
 * Builds DocumentPreviewPresenter over a view model fed with SavedStateHandle arguments, the
 * bank's document repository and WorkManager. One test previews a listed tax document and, after
 * onDismissed, checks the share chooser's content URI against the server file. The other points
 * the preview at a missing URL and waits for the error dialog.
 */
package app.navigation3

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.attachment.Attachment
import app.core.flags.DocumentPreviewViewModel
import app.debitcard.eventuallyValue
import app.dialog.states.GenericDialogState
import app.documentpreview.DocumentPreviewPresenter
import app.documentpreview.router.DocumentPreviewRouter
import app.documents.repository.DocumentRepository
import app.documents.repository.documents
import app.download.DownloadRequestFactory
import app.result.DataResult
import bankserver.BankApi
import com.belrano.domain.entity.documents.DocumentType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A document opens in the preview, is downloaded and handed to the share sheet; a missing file shows the error dialog. */
@RunWith(RobolectricTestRunner::class)
class PreviewDocumentTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun preview(repository: DocumentRepository, url: String, name: String, fileName: String): DocumentPreviewPresenter {
        // WorkManager.initialize fails if WorkManager is already set up, so it is called only
        // while isInitialized is false, for example on a later preview in the same process.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        // The keys are url, documentType, documentName and fileName; documentType is always PDF
        // here.
        val viewModel = DocumentPreviewViewModel(
            SavedStateHandle(mapOf("url" to url, "documentType" to DocumentType.PDF, "documentName" to name, "fileName" to fileName)),
            repository,
            WorkManager.getInstance(context),
            DownloadRequestFactory(),
        )
        return DocumentPreviewPresenter(CoroutineScope(Dispatchers.Unconfined), viewModel, BackStack {}, DocumentPreviewRouter(context))
    }

    private fun <T : Any> waitFor(read: () -> T?): T? = eventuallyValue(read)

    @Test
    fun aDocumentIsPreviewedAndSharedAfterItsDownload() {
        val repository = bank.documents(context)
        // The cast fails the test unless the request succeeded, and single() fails it unless
        // exactly one document comes back.
        val document = runBlocking { (repository.getTaxDocuments(1, 20) as DataResult.Success).value.results.single() }
        val presenter = preview(repository, document.fileUrl, document.documentName, document.fileName)

        assertEquals(document.documentName, presenter.state.value.title)
        assertEquals(Attachment.Pdf(document.fileUrl), presenter.state.value.documentFile)

        presenter.onDismissed()
        // onDismissed leads to an activity start that Robolectric's shadow application records.
        // nextStartedActivity is null until then, so it is polled.
        val chooser = waitFor { shadowOf(context as android.app.Application).nextStartedActivity }
        // The chooser wraps the share intent in EXTRA_INTENT, and the shared file is that intent's
        // EXTRA_STREAM.
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", shared.scheme)
        assertArrayEquals(File(bank.server.bank.fileDir, "sample.pdf").readBytes(), context.contentResolver.openInputStream(shared)!!.readBytes())
    }

    @Test
    fun aDocumentTheServerDoesNotHoldShowsTheErrorDialog() {
        val presenter = preview(bank.documents(context), "${bank.server.url}files/missing.pdf", "Missing", "missing.pdf")

        presenter.onDismissed()
        // takeIf turns any other dialog state into null, so the poll keeps going until the error
        // dialog appears.
        val dialog = waitFor { runBlocking { presenter.getDialogState().first() }.takeIf { it is GenericDialogState } }
        assertTrue(dialog is GenericDialogState)
    }
}
