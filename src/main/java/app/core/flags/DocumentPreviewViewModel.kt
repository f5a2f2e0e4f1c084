/*
 * Builds a document preview from the navigation route and offers two downloads of it: one enqueued
 * through WorkManager, and one that saves the file through the repository. The route's type picks
 * an image or PDF attachment, which is kept with the title and file name in footerState; both
 * downloads read it from there. The enqueued download reports the file name on listState. The
 * saving download tracks progress in headerState and reports the saved path on selectedItems.
 */
package app.core.flags

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import androidx.work.WorkManager
import app.attachment.Attachment
import app.ui.base.BaseViewModel
import com.belrano.app.ui.navigation.Page
import com.belrano.domain.entity.documents.DocumentType
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.isData
import app.core.common.isEmpty
import app.core.common.isError
import app.core.common.isLoading
import app.core.common.requireData
import app.core.common.errorOrNull as requireError
import app.core.common.toAsyncState
import app.documents.repository.DocumentRepository as DocumentsRepository
import app.download.DownloadRequestFactory as DownloadWorkerFactory
import app.logging.FlowCombine.newDropLatestFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.result.DataResult
import app.result.isSuccess
import app.navigation3.MessagingView

class DocumentPreviewViewModel(
    savedStateHandle: SavedStateHandle,
    private val documentsRepository: DocumentsRepository,
    private val workManager: WorkManager,
    private val workerFactory: DownloadWorkerFactory,
) : BaseViewModel(),
    MessagingView {
    override val footerState = MutableStateFlow(value = DocumentPreviewState())

    override val headerState = MutableStateFlow<AsyncState<Unit>>(value = AsyncState.Empty)

    override val listState: MutableSharedFlow<String> = newDropLatestFlow()
    override val selectedItems: MutableSharedFlow<String?> = newDropLatestFlow()

    init {
        // Decodes the Preview route's arguments from saved state.
        val page = savedStateHandle.toRoute<Page.Documents.Preview>()
        // Any type other than IMAGE or PDF gives a null file, which makes both download methods
        // return without doing anything.
        val document =
            when (page.documentType) {
                DocumentType.IMAGE -> Attachment.Image(page.url)
                DocumentType.PDF -> Attachment.Pdf(page.url)
                else -> null
            }

        footerState.value =
            DocumentPreviewState(
                title = page.documentName,
                fileName = page.fileName,
                file = document,
            )
    }

    /**
     * Enqueues a WorkManager download of the current file under its file name. It then emits that
     * name on listState from a coroutine, without waiting for the download.
     */
    override fun showEmptyState() {
        val file = footerState.value.file ?: return

        val request =
            workerFactory.createDownloadRequest(
                documentUrl = file.attachmentUri,
                documentName = footerState.value.fileName,
            )

        workManager.enqueue(request)

        viewModelScope.launch {
            listState.emit(footerState.value.fileName)
        }
    }

    override fun hideEmptyState() {
        viewModelScope.launch {
            val file = footerState.value.file ?: return@launch

            // Loading is set before the suspending download, so observers see progress until the
            // result replaces it.
            headerState.emitLoading()

            val uri =
                documentsRepository.downloadAndSaveDocumentPath(
                    url = file.attachmentUri,
                    fileName = footerState.value.fileName,
                )

            // Maps the result onto Unit: data becomes Data(Unit) and errors keep their cause,
            // while the path itself goes to selectedItems.
            val state = uri.toAsyncState()
            headerState.value =
                when {
                    state.isData() -> {
                        state.requireData()
                        AsyncState.Data(Unit)
                    }

                    state.isEmpty() -> AsyncState.Empty
                    state.isLoading() -> AsyncState.Loading()
                    state.isError() -> AsyncState.Error(state.requireError())
                    else -> AsyncState.Empty
                }

            // Only a success emits the saved path; a failure shows up only through headerState.
            if (uri.isSuccess()) {
                selectedItems.emit(value = (uri as DataResult.Success<String>).value)
            }
        }
    }
}
