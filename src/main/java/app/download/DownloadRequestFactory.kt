/*
 * Builds a one-time WorkManager request that runs DownloadDocumentWorker with the document URL and
 * name as input data. It asks for expedited execution and falls back to ordinary queued work once
 * the app's expedited quota is used up.
 */
package app.download

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy

import com.belrano.app.ui.pages.documents.preview.DownloadDocumentWorker

class DownloadRequestFactory {
    fun createDownloadRequest(documentUrl: String, documentName: String): OneTimeWorkRequest = OneTimeWorkRequest
        .Builder(DownloadDocumentWorker::class.java)
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .setInputData(
            Data.Builder()
                .put(
                    "document_url",
                    documentUrl,
                )
                .put(
                    "document_name",
                    documentName,
                )
                .build(),
        )
        .build()
}
