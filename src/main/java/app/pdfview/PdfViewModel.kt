/*
 * Shows an attachment either as a direct URL or as a paged PDF render stream. openFile decodes the
 * attachment's uri, reports unknown sources, and queues PDF results into fileFlow. The pipeline
 * started in init loads each queued file through the repository, reports failures on events, wraps
 * successes in a PdfPageRenderer, and streams its pages into state. pdfAdapter holds the current
 * renderer, which is closed when replaced and in onCleared.
 */
package app.pdfview

import androidx.lifecycle.viewModelScope

import app.attachment.Attachment
import app.attachment.FileResult
import app.ui.base.BaseViewModel
import app.logging.FlowCombine.newDropLatestFlow
import app.pdf.PdfPageRenderer
import app.result.exceptionOrNull
import app.result.getSuccessValue
import app.result.isFailure
import app.result.isSuccess

import fileviewer.PdfPagingSource

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

import app.repository.FileRepository

import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

class PdfViewModel(
    private val repository: FileRepository
) : BaseViewModel() {

    /**
     * The first load asks for three pages, and each later load also asks for three. A further load
     * starts once access comes within one page of the loaded edge.
     */
    private val options = PagingConfig(
        pageSize = 3,
        prefetchDistance = 1,
        initialLoadSize = 3
    )

    /**
     * Only the renderer for the latest successfully loaded file is kept here.
     */
    private var pdfAdapter: PdfPageRenderer? = null

    /**
     * Starts in a refresh-Loading state, so the view shows loading before any file arrives.
     */
    val state =
        MutableStateFlow(buildInitialState())

    /**
     * Holds the latest outcome. Being a StateFlow, it does not re-notify when an equal value is
     * emitted again.
     */
    val events =
        MutableStateFlow<PdfState?>(null)

    private val fileFlow: MutableSharedFlow<FileResult>

    init {
        // Must be assigned before observeFiles runs, because the pipeline collects it immediately.
        fileFlow = newDropLatestFlow()
        observeFiles()
    }

    /**
     * Each PagingSource the Pager creates reuses the same renderer and starts at key 0. cachedIn
     * shares the loaded pages within viewModelScope.
     */
    private fun openPdf(pdfAdapter: PdfPageRenderer) =
        Pager(
            config = options,
            initialKey = 0,
            pagingSourceFactory = {
                PdfPagingSource(pdfAdapter)
            }
        ).flow.cachedIn(viewModelScope)


    /**
     * Prepend and append are NotLoading with the end not reached, so only the refresh shows as
     * loading.
     */
    private fun buildInitialState() =
        PagingData.empty<PdfPageRenderer.RenderedPage>(
            LoadStates(
                refresh = LoadState.Loading,
                prepend = LoadState.NotLoading(false),
                append = LoadState.NotLoading(false)
            )
        )

    private fun observeFiles() {

        fileFlow
            .onStart {
                // Resets the view to loading when collection begins.
                state.emit(buildInitialState())
            }
            .map {
                repository.loadFile(it)
            }
            .onEach { result ->
                if (result.isFailure) {

                    // A failure without an exception still produces an error carrying a generic
                    // Throwable.
                    events.emit(
                        PdfState.Error(
                            result.exceptionOrNull() ?: Throwable("Unknown error")
                        )
                    )
                }

            }
            .filter {
                it.isSuccess
            }
            .map {
                PdfPageRenderer(it.getSuccessValue())
            }
            .onEach { adapter ->
                pdfAdapter?.close()
                // The previous renderer is closed before this reference is overwritten.
                pdfAdapter = adapter
            }
            // a newer file cancels the paging of the previous one
            .transformLatest { adapter ->
                emitAll(
                    openPdf(adapter)
                        .onEach { pagingData ->
                            state.emit(pagingData)
                        }
                )

            }
            .launchIn(viewModelScope)
    }


    fun openFile(file: Attachment) = launchInViewModelScope {

        // Checked before the type dispatch, so an UnknownSource result rejects images too.
        val result = repository.decodeUri(file.attachmentUri)

        if (result is FileResult.UnknownSource) {
            events.emit(
                PdfState.Error(
                    IllegalArgumentException("Unsupported file source")
                )
            )
            return@launchInViewModelScope
        }

        when (file) {

            is Attachment.Image -> {

                // Images skip repository loading, and the view receives their uri directly.
                events.emit(
                    PdfState.Loaded(
                        PdfSource.Url(
                            file.uri
                        )
                    )
                )
            }

            is Attachment.Pdf -> {
                // Switches the view to paged mode before the file is queued, so it is ready to
                // read state.
                events.emit(
                    PdfState.Loaded(
                        PdfSource.Paged
                    )
                )
                fileFlow.emit(result)
            }

            else -> {

            }
        }

    }

    override fun onCleared() {
        super.onCleared()

        // Releases the last renderer, which the pipeline never closes on its own.
        pdfAdapter?.close()
    }
}
