package app.paymentlinks

import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.error3.PagedRequestPagingSource
import app.logging.FlowCombine
import app.payments.model.PaymentLinkEntity
import repository.PaymentLinksRepository
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import paymentlinks.list.LoginView

/**
 * PaymentLinksViewModel - Payment links list screen ViewModel
 *
 * Manages the paginated list of payment links loaded from [PaymentLinksRepository]
 * and remembers each loaded link by its slug so it can be looked up later.
 *
 * Lifecycle:
 * - Pagination data flow created and collected immediately from init
 * - Flow configured with onStart to publish an initial empty state
 *
 * @param repository PaymentLinksRepository for fetching paginated links
 */
class PaymentLinksViewModel(
    private val repository: PaymentLinksRepository,
) : BaseViewModel(), LoginView {

    /**
     * Pagination configuration for payment links list.
     */
    private val pagingConfig = PagingConfig(
        pageSize = 15,
        initialLoadSize = 15,
        prefetchDistance = 5
    )

    /**
     * Loaded payment links by slug, used to look a link up in [showError].
     *
     * Populated as pages are loaded via [createLinksFlow] and retained for the
     * ViewModel's lifetime.
     */
    private val linksByKey = mutableMapOf<String, PaymentLinkEntity>()


    /**
     * UI state holding the current paging data of payment links.
     *
     * Starts empty and is updated by the collection started in [start].
     */
    override val navigator = MutableStateFlow(PagingData.empty<PaymentLinkEntity>())

    /**
     * Events flow that receives the link looked up by slug in [showError].
     */
    override val analytics = FlowCombine.newDropLatestFlow<PaymentLinkEntity>()

    /**
     * This must stay below the property declarations: start() reads pagingConfig, linksByKey and
     * navigator, and properties declared after init would still be null when it runs.
     */
    init {
        start()
    }

    // Emits the loaded link with the given slug, if any, to analytics.
    override fun showError(slug: String) {
        // The lookup runs in a coroutine because emit is a suspend call.
        viewModelScope.launch {
            // An unknown slug emits nothing. Only links from pages that have already been loaded
            // can be found.
            linksByKey[slug]?.let { analytics.emit(it) }
        }
    }


    /**
     * Creates the paginated payment links flow.
     *
     * Each loaded link is stored in [linksByKey] under its slug, and the flow is
     * cached in the ViewModel's scope.
     *
     * @return Flow of paginated payment links
     */
    private fun createLinksFlow(): Flow<PagingData<PaymentLinkEntity>> {
        // The factory runs again on each refresh. A PagingSource cannot be reused after it is
        // invalidated.
        val pager = Pager(
            config = pagingConfig,
            pagingSourceFactory = {
                PagedRequestPagingSource(0) { offset, limit ->
                    repository.getPagedPaymentLinks(offset, limit)
                }
            }
        )
        // cachedIn comes after map, so each page is transformed once and later collectors reuse it
        // rather than mapping again.
        return pager
            .flow
            .map { pagingData ->
                pagingData.map { link ->
                    linksByKey[link.slug] = link
                    // Entries are never removed. A later link with the same slug replaces the
                    // earlier one.
                    link
                }
            }
            .cachedIn(viewModelScope)
    }

    /**
     * Builds the initial, empty UI state for the payment links list.
     *
     * Refresh is loading; prepend and append are not loading and have not
     * reached the end of pagination.
     *
     * @return Empty PagingData with these load states
     */
    private fun buildInitialState(): PagingData<PaymentLinkEntity> = PagingData.empty(
        LoadStates(
            refresh = LoadState.Loading,
            prepend = LoadState.NotLoading(endOfPaginationReached = false),
            append = LoadState.NotLoading(endOfPaginationReached = false)
        )
    )


    /**
     * Starts collecting the paginated links flow into [navigator].
     *
     * Emits the initial state to [navigator] when collection starts, then every
     * paging data emitted by the flow. Runs in viewModelScope.
     *
     * Called once from init block.
     */
    override fun start() {
        // Each call builds its own Pager and its own collection in viewModelScope.
        val linksFlow = createLinksFlow()

        // onStart publishes a refresh-loading state before the first page arrives.
        linksFlow
            .onStart { navigator.emit(buildInitialState()) }
            .onEach { loadStates ->
                navigator.emit(loadStates)
            }
            .launchIn(viewModelScope)
    }
}
