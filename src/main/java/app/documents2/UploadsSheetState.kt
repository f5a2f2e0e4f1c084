/*
 * Serves as a fixed, in-memory DocumentsListPresenter for the uploads list, for DocumentsListPage
 * to render. It works like BankStatementsSheetState, but its title is "Uploads", each of its three
 * PDF rows also carries a subtitle, and it has no filter state. Each callback has an empty body,
 * so nothing in this class changes the flows, and each keeps the value it was created with.
 */
package app.documents2

import androidx.paging.PagingData
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.domain.entity.documents.DocumentType
import app.documents.errors.DocumentItemUiStates as DocumentItemUiState
import app.documents.errors.FilterUiState
import kotlinx.coroutines.flow.MutableStateFlow

class UploadsSheetState : DocumentsListPresenter {

    override fun onRetry() {}

    override fun onDocumentSelected(document: DocumentItemUiState) {}

    override fun onClose() {}

    override fun onSheetItemSelected(id: BottomSheetItem) {}

    override fun onRefresh() {}

    override val title: MutableStateFlow<String> = MutableStateFlow("Uploads")

    /**
     * Packed into one static page by PagingData.from. Every row has the same url and the same
     * subtitle, and only the name fields differ between rows.
     */
    override val bankStatements: MutableStateFlow<PagingData<DocumentItemUiState>> =
        MutableStateFlow(
            PagingData.from(
                listOf(
                    DocumentItemUiState(
                        id = "doc_1",
                        title = "Bank_Statement_upload.pdf",
                        fileName = "Bank_Statement_upload.pdf",
                        url = "https://www.google.com",
                        documentType = DocumentType.PDF,
                        subtitle = "DDA Invoice File"
                    ),
                    DocumentItemUiState(
                        id = "doc_2",
                        title = "Invoice_AABABA.pdf",
                        fileName = "Invoice_AABABA.pdf",
                        url = "https://www.google.com",
                        documentType = DocumentType.PDF,
                        subtitle = "DDA Invoice File"
                    ),
                    DocumentItemUiState(
                        id = "doc_2",
                        title = "Something random.pdf",
                        fileName = "Something random.pdf",
                        url = "https://www.google.com",
                        documentType = DocumentType.PDF,
                        subtitle = "DDA Invoice File"
                    ),
                )
            )
        )

    /**
     * A null filter state means this presenter gives the page no filter sheet.
     */
    override val sheetItems: MutableStateFlow<FilterUiState?> =
        MutableStateFlow<FilterUiState?>(null)

    /**
     * Stays null, because none of the callbacks sets it.
     */
    override val documentSheet: MutableStateFlow<Any?> = MutableStateFlow(null)
}
