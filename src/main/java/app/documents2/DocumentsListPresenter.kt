/*
 * Defines what a documents list page needs from its presenter. The page reads four StateFlows and
 * sends user actions back through five callbacks. Both implementations in this package only expose
 * fixed values.
 */
package app.documents2

import androidx.paging.PagingData
import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.documents.errors.DocumentItemUiStates as DocumentItemUiState
import app.documents.errors.FilterUiState
import kotlinx.coroutines.flow.StateFlow

interface DocumentsListPresenter : PresenterContract {
    val title: StateFlow<String>

    val bankStatements: StateFlow<PagingData<DocumentItemUiState>>

    val sheetItems: StateFlow<FilterUiState?>

    /**
     * The type is Any?, so this contract leaves the sheet content open. Both implementations keep
     * it null.
     */
    val documentSheet: StateFlow<Any?>

    fun onRetry()

    fun onDocumentSelected(document: DocumentItemUiState)

    fun onSheetItemSelected(id: BottomSheetItem)

    fun onClose()

    fun onRefresh()
}
