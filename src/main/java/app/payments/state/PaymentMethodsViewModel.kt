/*
 * Drives two paged payment lists, scheduled and paid, each fed by its own query stream. A query
 * sent through searchMethods or searchPaidMethods is debounced for 200 ms. Each new query cancels
 * the running pager and starts a fresh one, whose pages come from loadPaymentPage, and the results
 * are pushed into the state flows the UI reads. Scheduled pages also fill a slug-to-payment map,
 * which selectPaymentMethod uses to store the chosen payment and emit navigation arguments. Saved
 * bank accounts are loaded once before either list starts and are matched into each row.
 */
package app.payments.state

import app.bank.BankAccountRepository
import app.error3.RequestPagingSource
import app.logging.FlowCombine.newDropLatestFlow
import app.listmode.ListMode
import app.payment.ScheduledPaymentItemEntity
import payments2.PaymentsRepository
import app.payments2.PaymentMethodsActions
import app.payments2.PaymentNavArguments
import app.result.DataResult
import app.result.isFailure
import app.result.successOrNull
import app.ui.base.BaseViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import bank.account.BankAccountEntity
import com.belrano.app.data.model.payments.PaymentMethodServerType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import paging.PagingEntity

internal class PaymentMethodsViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val externalAccountRepository: BankAccountRepository,
) : BaseViewModel(), PaymentMethodsActions {

    /**
     * Only scheduled-mode pages write here, and a later page with the same slug overwrites the
     * earlier entry.
     */
    private val paymentsBySlug = mutableMapOf<String, ScheduledPaymentItemEntity>()
    private val selectionChannel = newDropLatestFlow<PaymentNavArguments>()

    override val selectionFlow: MutableSharedFlow<PaymentNavArguments>
        get() = selectionChannel

    /**
     * With replay = 1 the latest query is kept even when no collector exists yet, so the empty
     * query emitted in init still reaches the collector that subscribes afterwards.
     */
    private val searchQueryFlow = MutableSharedFlow<String>(replay = 1)
    private val paidQueryFlow = MutableSharedFlow<String>(replay = 1)

    private val _searchState: MutableStateFlow<PagingData<PaymentsState>> =
        MutableStateFlow(PagingData.empty())

    private val _paidState: MutableStateFlow<PagingData<PaymentsState>> =
        MutableStateFlow(PagingData.empty())

    override val searchResults: MutableStateFlow<PagingData<PaymentsState>>
        get() = _searchState

    override val paidResults: MutableStateFlow<PagingData<PaymentsState>>
        get() = _paidState

    override val searchQueries: MutableSharedFlow<String>
        get() = searchQueryFlow

    override val paidQueries: MutableSharedFlow<String>
        get() = paidQueryFlow

    /**
     * Stays null until the account load finishes, or when it yields no success value, and in that
     * case every row gets a null externalAccount.
     */
    private var savedMethods: List<BankAccountEntity>? = null

    /**
     * A slug that no loaded scheduled page has put in paymentsBySlug is silently ignored, so
     * nothing is stored and nothing is emitted.
     */
    override fun selectPaymentMethod(paymentSlug: String) {
        viewModelScope.launch {
            paymentsBySlug[paymentSlug]?.let { payment ->
                paymentsRepository.setSelectedScheduledPayment(payment)
                val navArgs = payment.toPaymentUiModel()
                selectionChannel.emit(navArgs)
            }
        }
    }

    override fun searchPaidMethods(query: String) {
        viewModelScope.launch { paidQueryFlow.emit(query) }
    }

    override fun searchMethods(query: String) {
        viewModelScope.launch { searchQueryFlow.emit(query) }
    }

    init {
        viewModelScope.launch {
            // This load finishes before the queries are seeded, so even the first pages can match
            // accounts.
            savedMethods = externalAccountRepository.loadExternalBankAccounts()
                .successOrNull()

            // Seeding both lists with an empty query makes them load at once, before the user
            // types anything.
            searchMethods(query = "")
            searchPaidMethods(query = "")

            viewModelScope.launch {
                // transformLatest drops the previous pager flow as soon as a newer debounced query
                // arrives, and cachedIn shares the paging data within viewModelScope.
                searchQueryFlow
                    .debounce(200)
                    .onEach { }
                    .transformLatest { query ->
                        emitAll(buildPaymentFlow(query, ListMode.SCHEDULED))
                    }
                    .cachedIn(viewModelScope)
                    .collect { _searchState.emit(it) }
            }

            viewModelScope.launch {
                paidQueryFlow
                    .debounce(200)
                    .onEach { }
                    .transformLatest { query ->
                        emitAll(buildPaymentFlow(query, ListMode.PAID))
                    }
                    .cachedIn(viewModelScope)
                    .collect { _paidState.emit(it) }
            }
        }
    }

    /**
     * Pages hold 15 items, and the next page is requested once the list comes within 5 items of
     * its loaded end.
     */
    private fun buildPaymentFlow(
        query: String,
        mode: ListMode,
    ) = Pager(
        PagingConfig(
            pageSize = 15,
            initialLoadSize = 15,
            prefetchDistance = 5,
        ),
    ) {
        RequestPagingSource { page, pageSize ->
            loadPaymentPage(page, pageSize, query, mode)
        }
    }.flow

    private suspend fun loadPaymentPage(
        page: Int,
        pageSize: Int,
        query: String,
        mode: ListMode,
    ): DataResult<PagingEntity<PaymentsState>> {
        // Only the SCHEDULED branch records payments in paymentsBySlug. PAID rows come from
        // getCachedScheduledPayments and are not added to it.
        val result = when (mode) {
            ListMode.SCHEDULED -> {
                val res = paymentsRepository.getScheduledPayments(
                    query,
                    page,
                    pageSize,
                    true,
                )
                val data = res.successOrNull()
                if (data != null) {
                    for (payment in data.results) {
                        paymentsBySlug[payment.slug] = payment
                    }
                }
                res
            }

            ListMode.PAID -> {
                paymentsRepository.getCachedScheduledPayments(
                    query,
                    page,
                    pageSize,
                    true,
                )
            }
        }

        // For example, an empty query with an empty page 1 gives a single Initial row, and the
        // query "rent" with an empty page 1 gives NoResultsForQuery("rent"). An empty page 2
        // leaves the entity null.
        val entity: PagingEntity<PaymentsState>? = result.successOrNull()?.let { pagingData ->
            if (query.isEmpty() && pagingData.results.isEmpty() && page == 1) {
                PagingEntity.fromResults(listOf(PaymentsState.Initial))
            } else if (query.isNotEmpty() && pagingData.results.isEmpty() && page == 1) {
                PagingEntity.fromResults(listOf(PaymentsState.NoResultsForQuery(query)))
            } else if (pagingData.results.isNotEmpty()) {
                PagingEntity(
                    pagingData.count,
                    pagingData.next,
                    pagingData.previous,
                    pagingData.results.map { payment ->
                        PaymentsState.PaymentsData(
                            paymentItem = payment,
                            externalAccount = savedMethods?.firstOrNull { account ->
                                payment.externalAccountSlug == account.slug
                            },
                        )
                    },
                )
            } else {
                null
            }
        }

        result.isFailure()

        return result.withData(entity)
    }

    /**
     * A missing payeeSlug becomes an empty string, and the payment counts as international only
     * when paymentType equals the InternationWire server id.
     */
    private fun ScheduledPaymentItemEntity.toPaymentUiModel() =
        PaymentNavArguments(
            paymentSlug = slug,
            payeeSlug = payeeSlug ?: "",
            isInternationalPayment = paymentType == PaymentMethodServerType.InternationWire.serverId,
        )
}
