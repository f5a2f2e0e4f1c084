/*
 * Serves as a fixed, in-memory DocumentsListPresenter for the bank statements list. It exposes a
 * title, three PDF rows packed into a single PagingData page, a filter state with one account
 * already selected, and an empty document sheet. Each callback has an empty body, so nothing in
 * this class ever changes these flows after they are built. DocumentsListComposables passes a new
 * instance of it to DocumentsListPage.
 */
package app.documents2

import androidx.paging.PagingData
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.domain.entity.documents.DocumentType
import app.documents.errors.DocumentItemUiStates as DocumentItemUiState
import app.documents.errors.FilterUiState
import app.filter.FilterButtonUiState
import app.filter.FilterItemUiState
import kotlinx.coroutines.flow.MutableStateFlow
import com.belrano.app.R

class BankStatementsSheetState : DocumentsListPresenter {

    /**
     * This handler and the four after it ignore their input, so retry, selection, close, sheet and
     * refresh actions from the page leave every flow at its starting value.
     */
    override fun onRetry() {}

    override fun onDocumentSelected(document: DocumentItemUiState) {}

    override fun onClose() {}

    override fun onSheetItemSelected(id: BottomSheetItem) {}

    override fun onRefresh() {}

    override val title: MutableStateFlow<String> = MutableStateFlow("Bank Statements")

    /**
     * PagingData.from wraps a plain list as one static page, so paging never loads more. The rows
     * use ids "1" to "3", share one url and are all PDF.
     */
    override val bankStatements: MutableStateFlow<PagingData<DocumentItemUiState>> =
        MutableStateFlow(
            PagingData.from(
                listOf(
                    DocumentItemUiState(
                        id = "1",
                        title = "Bank Statement 1",
                        fileName = "Bank Statement 1",
                        url = "https://www.google.com",
                        documentType = DocumentType.PDF,
                    ),
                    DocumentItemUiState(
                        id = "2",
                        title = "Bank Statement 2",
                        fileName = "Bank Statement 2",
                        url = "https://www.google.com",
                        documentType = DocumentType.PDF,
                    ),
                    DocumentItemUiState(
                        id = "3",
                        title = "Bank Statement 3",
                        fileName = "Bank Statement 3",
                        url = "https://www.google.com",
                        documentType = DocumentType.PDF
                    ),
                )
            )
        )

    /**
     * The filter button uses the apply icon and text. selectedFilters starts with exactly one
     * account item, whose id is "1", so the sheet opens with that account already chosen.
     */
    override val sheetItems: MutableStateFlow<FilterUiState?> = MutableStateFlow(
        FilterUiState(
            filterButtonUiState = FilterButtonUiState(
                iconRes = R.drawable.ic_bank_statement_filter,
                textRes = R.string.bank_statements_apply,
            ),

            selectedFilters = listOf(
                FilterItemUiState(
                    id = "1",
                    title = "Payroll (...123)",
                    icon = R.drawable.ic_bank_statement_account,
                    testKey = R.string.bank_statements_account_tag,
                ),
            ),

            ),

    )

    /**
     * Starts as null and is never set here, so no document sheet is shown.
     */
    override val documentSheet: MutableStateFlow<Any?> = MutableStateFlow(null)
}
