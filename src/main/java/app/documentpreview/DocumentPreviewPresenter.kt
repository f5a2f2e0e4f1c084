/*
 * Shows a document preview and its dialogs. At construction it subscribes to four view model
 * flows. The footer state updates the title and attachment in uiState. The header async state
 * picks the dialog, selected items are handed to the file share controller, and each list state
 * value raises a downloading toast. The view calls back to show or hide the empty state and to pop
 * the back stack.
 */
package app.documentpreview

import app.core.common.AsyncState
import app.core.flags.DocumentPreviewState
import app.dialog.DialogConfig
import app.dialog.states.BlankDialogState
import app.dialog.states.GenericDialogState
import app.navigation3.BackStack
import app.navigation3.MessagingView
import app.ui.base.BasePresenter
import fileshare.FileShareController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class DocumentPreviewPresenter(
    uiScope: CoroutineScope,
    viewModel: MessagingView,
    private val router: BackStack,
    private val fileShareController: FileShareController
) : BasePresenter<MessagingView>(uiScope, viewModel), app.navigation3.DocumentPreviewPresenter {
    private val uiState: MutableStateFlow<DocumentPreviewUiState> =
        MutableStateFlow(DocumentPreviewUiState())


    init {
        // Collectors start as soon as the presenter is built, not in a lifecycle callback.
        viewModel.footerState.onEach { handleFileState(it) }.launchIn(uiScope)
        viewModel.headerState.onEach(::handleAction).launchIn(uiScope)
        viewModel.selectedItems.onEach(fileShareController::shareFile).launchIn(uiScope)
        viewModel.listState.onEach {
            // Each listState value becomes the file name of a new toast.
            mutableDialogState.emit(DownloadingFileToast(it))
        }.launchIn(uiScope)
    }

    private suspend fun handleAction(action: AsyncState<*>) {
        // Empty and Data both reset to the default dialog, Error shows the generic dialog and
        // Loading shows BlankDialogState.
        when (action) {
            is AsyncState.Empty -> mutableDialogState.emit(DialogConfig.DefaultDialogConfig())
            is AsyncState.Data -> mutableDialogState.emit(DialogConfig.DefaultDialogConfig())
            is AsyncState.Error -> mutableDialogState.emit(GenericDialogState())
            is AsyncState.Loading -> mutableDialogState.emit(BlankDialogState)
        }
    }

    // Only a file with a usable uri is shown, otherwise an error dialog appears
    private suspend fun handleFileState(action: DocumentPreviewState) {
        // A null file, a null uri, or an empty or whitespace-only uri shows the error dialog and
        // leaves the previous uiState unchanged.
        if (action.file?.attachmentUri?.isNotBlank() == true) {
            uiState.value = DocumentPreviewUiState(action.title, action.file)
            return
        }
        mutableDialogState.emit(GenericDialogState())
    }

    override fun onDismissed() {
        viewModel.hideEmptyState()
    }

    /**
     * Exposes the mutable flow itself, so holders of state can also write to it.
     */
    override val state: MutableStateFlow<DocumentPreviewUiState> get() = uiState

    override fun onRefresh() {
        viewModel.showEmptyState()
    }

    override fun pop() {
        router.pop()
    }

}
