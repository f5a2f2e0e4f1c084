/*
 * Drives a searchable, paged payee list and the actions taken on single payees. Query text goes
 * through a debounced pipeline that resolves international payment eligibility once, builds a new
 * pager per query, and pushes paging snapshots to the replaying events flow. Delete, reactivate,
 * activate and select calls share one wrapper that puts up a loading state, reports any failure as
 * an error state, and then re-runs the stored query. Navigation-style outcomes, such as edit
 * requests and found payees, go out through the actions state flow.
 */
package app.payee.model

import payee.domain.PayeeRepository
import analytics.events2.PayeeTracker
import analytics.events2.PaymentEvents
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.error3.RequestPagingSource
import app.international.fields.InternationalEligibilityChecker
import app.international.fields.PayeeFieldModels.EligibilityStatus as PaymentRequirement
import app.payee.ui.PayeePickerController
import app.result.DataError
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isFailure
import app.result.isSuccess
import app.result.successOrNull
import app.ui.base.BaseViewModel
import billing.PayeeEntity
import billing.PayeeStatus
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import paging.PagingEntity

internal class PayeePickerPresenter constructor(
    private val payeeRepository: PayeeRepository,
    private val analyticsEvents: PayeeTracker,
    private val sendPaymentAnalyticsEvents: PaymentEvents,
    private val getIntlPaymentModeUseCase: InternationalEligibilityChecker
) : BaseViewModel(analyticsEvents), PayeePickerController {

    /**
     * Replay of 1 lets a collector that subscribes late still receive the latest paging snapshot
     * or loading/error placeholder.
     */
    override val events: MutableSharedFlow<PagingData<PayeeSearchState>> = MutableSharedFlow(1)
    override val actions = MutableStateFlow<PayeePickerAction>(PayeePickerAction.Loading)
    override val intlPaymentModeState = MutableStateFlow<PaymentRequirement?>(null)

    /**
     * With no replay, a query emitted while nothing collects is dropped, so the pipeline below
     * must be subscribed before queries are relied on.
     */
    private val queryFlow = MutableSharedFlow<String>()
    /**
     * Holds the last query passed to onQueryChanged, so refresh and runAndReportResult can re-run
     * the same search; null reads as empty.
     */
    private var query: String? = null

    init {
        // This collector is launched before the initial onQueryChanged("") call below, so the
        // empty query has a subscriber to reach.
        viewModelScope.launch {
            queryFlow.apply {
                // Only the last query in a burst survives: "a", "ab" and "abc" typed within 200 ms
                // yield a single search for "abc".
                debounce(DELAY_SEARCH)
                    .onEach {
                        // This runs before each search but resolves eligibility only while the
                        // cached state is still null.
                        loadIntlPaymentMode()
                    }
                    .onEach {
                        if (it.isNotEmpty()) {
                            analyticsEvents.trackPayeeSearch()
                        }
                    }
                    .flatMapLatest {
                        // flatMapLatest cancels the previous query's pager as soon as a new query
                        // arrives, so stale results are not emitted.
                        buildPagedPayees(it)
                    }
                    .cachedIn(viewModelScope)
                    .collect {
                        events.emit(it)
                    }
            }
        }
        onQueryChanged("")
    }

    override fun selectPayee(payeeSlug: String) {
        runAndReportResult {
            // A null payee from the first fetch becomes a GeneralError failure, which
            // runAndReportResult reports as an error state; only a success goes on to the second
            // lookup.
            payeeRepository.fetchPayee(payeeSlug, true).let { if (it != null) DataResult.Success(it) else DataResult.Failure(DataError.GeneralError()) }.also {
                if (it is DataResult.Success) {
                    lookupPayee(payeeSlug)
                }
            }
        }
    }

    override fun refresh() {
        // Re-emitting the same text still rebuilds the pager, because a shared flow does not skip
        // repeated values.
        onQueryChanged(query.orEmpty())
    }

    override fun trackScreenEvent(event: String?) {
        analyticsEvents.trackPayeeEdit(event)
    }

    override fun onPayeeTapped(payee: PayeeEntity) {
        // Only Deleted and Draft payees react to a tap; every other status does nothing.
        when (payee.status) {
            PayeeStatus.Deleted -> {
                runAndReportResult {
                    // A null slug is sent as an empty string rather than skipping the call.
                    payee.slug.orEmpty().let { slug ->
                        payeeRepository.reactivatePayee(slug).also {
                            if (it.isSuccess()) {
                                analyticsEvents.trackPayeeActivate(slug)
                            }
                        }
                    }
                }
            }

            PayeeStatus.Draft -> {
                runAndReportResult {
                    // Activation saves a copy with status Active; the passed entity itself is left
                    // unchanged.
                    payeeRepository.savePayee(
                        payee.copy(status = PayeeStatus.Active)
                    ).also {
                        if (it.isSuccess()) {
                            analyticsEvents.trackPayeeActivate(payee.slug.orEmpty())
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    override fun deletePayee(payee: PayeeEntity) {
        runAndReportResult {
            payee.slug.orEmpty().let { slug ->
                payeeRepository.deletePayee(slug).also {
                    if (it.isSuccess()) {
                        analyticsEvents.trackPayeeDeleted(slug)
                    }
                }
            }
        }
    }

    override fun onRetryClicked() {
        viewModelScope.launch {
            // If actions already holds Loading, the state flow keeps it and collectors see no new
            // emission.
            actions.emit(PayeePickerAction.Loading)
        }
    }

    override fun onDismissed() {
        analyticsEvents.trackPayeesListError()
    }

    override fun onQueryChanged(query: String) {
        viewModelScope.launch {
            // The query is stored before it is emitted, so a refresh that lands mid-search reuses
            // the newest text.
            this@PayeePickerPresenter.query = query
            queryFlow.emit(query)
        }
    }

    override fun onPayeeEditRequested(payee: PayeeEntity) {
        viewModelScope.launch {
            actions.emit(PayeePickerAction.EditPayee(payee))
        }
    }

    override fun onAddPayee() {
        analyticsEvents.trackAddPayeeClick()
    }

    override fun onCreate() {
        // Clearing the cached eligibility makes the next search resolve it again.
        intlPaymentModeState.value = null
    }

    override fun onPayeeModeSelected(payeeSlug: String, mode: Page.Payee.PayeeMode, source: String?) {
        analyticsEvents.trackPaymentSent()
        val sourceScreen = when (mode) {
            Page.Payee.PayeeMode.AddPayee -> PaymentEvents.SourceScreen.PayeesList
            Page.Payee.PayeeMode.SendPayment -> PaymentEvents.SourceScreen.SendPaymentPayeesList
        }
        // The payee may be missing, in which case a null payment method is passed to the send
        // event.
        val payee = payeeRepository.getPayee(payeeSlug)

        sendPaymentAnalyticsEvents.trackSendInitiated(
            sourceScreen,
            payee?.defaultPaymentMethod,
            source
        )
    }

    /**
     * Emits an empty list in refresh-Loading state, runs the block, replaces it with a
     * refresh-Error built from the failure's exception if the block failed, and then re-runs the
     * stored query whatever the outcome.
     */
    private fun runAndReportResult(block: suspend () -> DataResult<Any?>) {
        viewModelScope.launch {
            events.emit(
                PagingData.empty(
                    LoadStates(LoadState.Loading, LoadState.NotLoading(false), LoadState.NotLoading(false))
                )
            )
            val result = block()
            if (result.isFailure()) {
                events.emit(
                    PagingData.empty(
                        LoadStates(
                            LoadState.Error(result.exceptionOrNull()!!),
                            LoadState.NotLoading(false),
                            LoadState.NotLoading(false)
                        )
                    )
                )
            }
            onQueryChanged(query.orEmpty())
        }
    }

    private fun buildPagedPayees(query: String): Flow<PagingData<PayeeSearchState>> {
        // Cached in viewModelScope by the query pipeline in init, which drops this pager's cache
        // when a new query replaces it.
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = PREFETCH_DISTANCE, // When the list is scrolled down to this distance, the next page will be fetched
                initialLoadSize = PAGE_SIZE
            ),
            pagingSourceFactory = {
                RequestPagingSource { page, pageSize ->
                    searchPayees(page, pageSize, query)
                }
            }
        ).flow
    }

    /**
     * The check and set are not atomic; the null test only prevents repeat resolution once a value
     * is stored.
     */
    private suspend fun loadIntlPaymentMode() {
        if (intlPaymentModeState.value == null) {
            intlPaymentModeState.value = getIntlPaymentModeUseCase.resolveEligibility()
        }
    }

    private suspend fun lookupPayee(slug: String) {
        payeeRepository.fetchPayee(slug, false)?.let { payee ->
            actions.emit(PayeePickerAction.PayeeFound(payee))
        }
    }

    /**
     * Turns one repository page into paging results. Page 1 is treated as the first page: an empty
     * first page becomes a single placeholder item instead of an empty list.
     */
    suspend fun searchPayees(
        page: Int,
        pageSize: Int,
        query: String
    ): DataResult<PagingEntity<PayeeSearchState>> {
        return payeeRepository.fetchPayeesPage(useExternalPayees, query, page, pageSize, PayeeStatus.entries).let { payeesResults ->
            payeesResults.successOrNull()?.let { results ->
                if (query.isEmpty() && results.results.isEmpty() && page == 1) {
                    return@let PagingEntity.fromResults(listOf<PayeeSearchState>(PayeeSearchState.NoContainPayee))
                } else if (query.isNotEmpty() && results.results.isEmpty() && page == 1) {
                    return@let PagingEntity.fromResults(listOf<PayeeSearchState>(PayeeSearchState.NoFoundPayee(query)))
                } else if (results.results.isEmpty()) {
                    // An empty later page, such as page 3, yields null data in place of a list.
                    return@let null
                }
                if (page == 1) {
                    // Tracked once per search, on a non-empty first page only.
                    analyticsEvents.trackPayeesListFetched()
                }

                return@let results.mapResults<PayeeSearchState> { PayeeSearchState.PayeeData(it) }
            }.also {
                if (payeesResults.isFailure()) {
                    analyticsEvents.trackPayeesListError()
                }
            }.let {
                // Keeps the repository result's outcome but swaps in the mapped or placeholder
                // data.
                payeesResults.withData(it)
            }
        }
    }

    private companion object {
        /**
         * Used both as the page size and as the first load size, so the first request asks for 15
         * items, not a multiple of the page size.
         */
        const val PAGE_SIZE = 15
        /**
         * With 15-item pages, the next page is requested once the list is scrolled to within 5
         * items of its end.
         */
        const val PREFETCH_DISTANCE = 5
        /**
         * Debounce window, in milliseconds, for query text.
         */
        const val DELAY_SEARCH = 200L
        /**
         * Passed as the first argument on every page fetch.
         */
        val useExternalPayees = true
    }
}
