/*
 * Checks the document repository built by the documents helper against the BankApi rule's server.
 * The first test lists tax documents, service agreements and filtered documents, one call per
 * category, and compares them with the document names the server returns. The second test
 * downloads the single tax document and compares the saved file byte for byte with the server's
 * sample.pdf.
 */
package app.documents.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.result.DataResult
import bankserver.BankApi
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseDocumentsTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * This casts straight to Success. A failed call therefore ends the test with a
     * ClassCastException rather than an assertion message.
     */
    private fun <T> DataResult<T>.value() = (this as DataResult.Success).value

    @Test
    fun eachCategoryListsItsOwnDocuments() = runBlocking {
        val repository = bank.documents(context)
        assertEquals(listOf("1099-INT 2025"), repository.getTaxDocuments(1, 20).value().results.map { it.documentName })
        val agreements = repository.getServiceAgreements(1, 20).value().results.map { it.documentName }
        // Membership is checked instead of equality, so further agreements in the response do not
        // fail the test.
        assertTrue(agreements.toString(), "Deposit account agreement" in agreements && "Privacy policy" in agreements)
        assertEquals(listOf("Invoice 2231"), repository.getFilteredDocuments(1, 20).value().results.map { it.documentName })
    }

    @Test
    fun aDownloadedDocumentIsSavedOnTheDevice() = runBlocking {
        val repository = bank.documents(context)
        // single() also asserts there is exactly one tax document, matching the list checked in
        // the first test.
        val document = repository.getTaxDocuments(1, 20).value().results.single()
        val path = repository.downloadAndSaveDocumentPath(document.fileUrl, document.fileName).value()
        // The saved file is read from the returned path and compared with the file the server
        // serves, so any truncation or re-encoding during download fails the test.
        assertArrayEquals(File(bank.server.bank.fileDir, "sample.pdf").readBytes(), File(path).readBytes())
    }
}
