/*
 * Connects a document list screen to navigation and to its view: user actions either call the
 * navigator or call back into the view, and each view flow is mapped through the mapper into a
 * state flow held in uiScope. Those state flows keep their upstream collection running for five
 * seconds after the last subscriber leaves, so a quick resubscription gets the last value without
 * restarting the mapping.
 */
package app.documents.errors

import androidx.paging.PagingData
import androidx.paging.map
import app.documents2.DocumentCategoryMapper
import app.documents.errors.DocumentItemUiStates as DocumentItemUiState
import app.documents2.DocumentDetailsView
import app.documents2.DocumentUploadNavigator
import app.documents2.DocumentsListPresenter
import app.ui.base.BasePresenter
import app.util.emptyString
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.domain.entity.documents.DocumentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DocumentPickerPresenter(
    uiScope: CoroutineScope,
    viewModel: DocumentDetailsView,
    private val mapper: DocumentCategoryMapper,
    private val router: DocumentUploadNavigator,
) : BasePresenter<DocumentDetailsView>(uiScope, viewModel), DocumentsListPresenter {

    override fun onRetry() {
        router.pop()
    }

    override fun onClose() {
        viewModel.hideDocumentPreview()
    }

    override fun onDocumentSelected(document: DocumentItemUiState) {
        // PDF and IMAGE go to the upload screen with url, file name, type and title; any other
        // type only opens a preview of the url.
        if (document.documentType == DocumentType.PDF || document.documentType == DocumentType.IMAGE) {
            router.navigateToUpload(
                document.url,
                document.fileName,
                document.documentType,
                document.title
            )
        } else {
            router.navigateToPreview(document.url)
        }
    }

    override fun onSheetItemSelected(id: BottomSheetItem) {
        viewModel.setDocumentField(id.id, id.title)
    }

    override fun onRefresh() {
        viewModel.refreshDocument()
    }

    override val title = viewModel.documentState
        .map { selectedCategory -> mapper.toDisplayName(selectedCategory) }
        .stateIn(
            uiScope, WhileSubscribed(5000),
            String.emptyString()
        )
    /**
     * Holds null until documentActions first emits, so collectors must handle a missing sheet.
     */
    override val sheetItems = viewModel.documentActions
        .map { documents ->
            mapper.createCategoryItem(documents)
        }
        .stateIn(
            uiScope, WhileSubscribed(5000),
            null
        )

    override val bankStatements = viewModel.documentList.map { documents ->
        documents.map {
            // Reads the current documentState value when each item is mapped, so the category is
            // not followed as a flow.
            mapper.createUploadRequest(it, viewModel.documentState.value)
        }
    }.stateIn(
        uiScope, WhileSubscribed(5000), PagingData.empty()
    )
    override val documentSheet = viewModel.documentPreview
        .map {
            mapper.buildCategoryList(it)
        }
        .stateIn(
            uiScope, WhileSubscribed(5000),
            null
        )

}
