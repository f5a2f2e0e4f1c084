/*
 * Contract for a document preview page: an observable UI state plus dismiss, refresh and pop
 * callbacks.
 */
package app.navigation3

import app.documentpreview.DocumentPreviewUiState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface DocumentPreviewPresenter : PresenterContract {

    val state: StateFlow<DocumentPreviewUiState>

    fun onDismissed()

    fun onRefresh()

    fun pop()
}
