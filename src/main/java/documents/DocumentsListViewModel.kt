/*
 * Drives a paged document list for the category taken from the navigation route. Each category
 * emission picks a page size. For banking statements it then loads the primary account into the
 * header state, and for other categories it sets the header to no account. Each header value
 * resets the list to a loading placeholder and switches to a new Pager, whose cache lives in a
 * scope that is cancelled when the next selection arrives. Account filter options are loaded on
 * demand and cleared by refreshDocument.
 */
package documents

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.deposit2.DepositAccountService
import app.documents.usecase.DocumentListUseCase
import app.documents2.DocumentDetailsView
import app.error3.PagedRequestPagingSource
import app.result.successOrNull
import app.ui.base.BaseViewModel
import com.belrano.app.ui.navigation.Page
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import document.AccountSelection
import document.DocumentEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class DocumentsListViewModel(
    savedStateHandle: SavedStateHandle,
    private val getDocumentsListUseCase: DocumentListUseCase,
    private val depositAccountRepository: DepositAccountService,
) : BaseViewModel(), DocumentDetailsView {

    /**
     * Assigned by updatePagingConfig on every category emission and read when createPagingFlow
     * builds a Pager.
     */
    lateinit var pagingConfig: PagingConfig

    private val category = MutableStateFlow(savedStateHandle.toRoute<Page.Documents.List>().category)
    private val pagingData = MutableStateFlow(createEmptyPagingData())
    private val documentItems = MutableStateFlow<List<FilterOption>?>(null)
    private val headerState = MutableStateFlow<AccountSelection?>(null)
    /**
     * Child scope holding the current Pager's cache, replaced and cancelled for each new
     * selection.
     */
    private var pagingScope: CoroutineScope? = null

    init {
        // updatePagingConfig runs before the header step in the same chain, so a header change
        // triggered by this category uses the matching config.
        category.onEach {
            updatePagingConfig(it)
        }.onEach {
            if (it == DocumentCategoryEntity.BankingStatements) {
                // Suspends this collector until the primary account lookup finishes.
                fetchHeader()
            } else {
                headerState.value = AccountSelection.None
            }
        }.launchIn(viewModelScope)

        // Reset to a loading state, then follow the paging flow of the latest selection
        headerState
            .onEach { pagingData.emit(createEmptyPagingData()) }
            .transformLatest { emitAll(createPagingFlow(it)) }
            .onEach { pagingData.emit(it) }
            .launchIn(viewModelScope)
    }

    private fun createEmptyPagingData(): PagingData<DocumentEntity> {
        // Refresh reports Loading while both ends report not loading with no end reached, so the
        // UI shows a loading state over an empty list.
        return PagingData.empty(
            LoadStates(LoadState.Loading, LoadState.NotLoading(false), LoadState.NotLoading(false))
        )
    }

    private fun createPagingFlow(selection: AccountSelection?): Flow<PagingData<DocumentEntity>> {
        pagingScope?.cancel()
        // The new Job is a child of the view model's Job, so it is also cancelled when the view
        // model is cleared.
        val scope = CoroutineScope(viewModelScope.coroutineContext + Job(viewModelScope.coroutineContext[Job]))
        pagingScope = scope
        return Pager(
            pagingConfig,
            pagingSourceFactory = {
                PagedRequestPagingSource(request = { page, pageSize ->
                    getDocumentsListUseCase.loadDocuments(category.value, selection, page, pageSize)
                })
            }
        ).flow.cachedIn(scope)
    }

    private suspend fun fetchDocuments(selection: AccountSelection.Account) {
        depositAccountRepository
            .getMultipleAccounts()
            .successOrNull()
            ?.let { result ->
                documentItems.emit(result.results.map { DepositAccountFilterOption(it, it.slug == selection.accountId) })
            }
    }

    private suspend fun fetchHeader() {
        val account = depositAccountRepository
            .getPrimaryAccount()
            ?.let { AccountSelection.Account(it.slug ?: "", it.title) }
            ?: AccountSelection.None

        headerState.value = account
    }

    private fun updatePagingConfig(entity: DocumentCategoryEntity) {
        // Statement categories load 20 items per page and all others 100, with prefetching
        // starting 5 items from the end.
        pagingConfig = when (entity) {
            DocumentCategoryEntity.BankingStatements,
            DocumentCategoryEntity.CreditCardStatements -> {
                PagingConfig(pageSize = 20, prefetchDistance = 5, initialLoadSize = 20)
            }

            else -> {
                PagingConfig(pageSize = 100, prefetchDistance = 5, initialLoadSize = 100)
            }
        }
    }

    override fun hideDocumentPreview() {
        viewModelScope.launch {
            val account = headerState.value
            if (account is AccountSelection.Account) {
                fetchDocuments(account)
            }
        }
    }

    override fun refreshDocument() {
        viewModelScope.launch {
            // Null clears the filter options until hideDocumentPreview loads them again.
            documentItems.emit(null)
        }
    }

    override fun getDocumentList() = pagingData

    override fun getDocumentPreview() = documentItems

    override fun getDocumentState() = category

    override fun setDocumentField(id: String, title: String) {
        viewModelScope.launch {
            // Only an existing account selection is replaced, so a header of None stays None. A
            // new value restarts paging for that account.
            if (headerState.value is AccountSelection.Account) {
                headerState.value = AccountSelection.Account(id, title)
            }
        }
    }

    override fun getDocumentActions(): MutableStateFlow<AccountSelection?> = headerState
}
