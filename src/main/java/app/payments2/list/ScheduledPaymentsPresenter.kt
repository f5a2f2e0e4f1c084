/*
 * Turns the view model's two paged payment streams into row models for an upcoming list and a
 * history list, and passes user input back to it. Search and filter text go to searchMethods and
 * searchPaidMethods. The view model echoes the queries on searchQueries and paidQueries, which
 * init copies into queryText and filterText. A tapped row sends its slug to selectPaymentMethod,
 * and every selectionFlow value is passed to the router's openSendPayment.
 */
package app.payments2.list

import androidx.paging.PagingData
import androidx.paging.map
import app.payments.state.PaymentsState
import app.payments2.ListsPresenter
import app.payments2.PaymentFormatter
import app.payments2.PaymentMethodsActions as ScheduledPaymentsViewModel
import app.payments2.SendPaymentActions
import app.ui.base.BasePresenter
import app.util.formatParsedAmount
import com.belrano.app.R
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ScheduledPaymentsPresenter(
    uiScope: CoroutineScope,
    viewModel: ScheduledPaymentsViewModel,
    private val router: SendPaymentActions,
    private val resourceProvider: PaymentFormatter
) : BasePresenter<ScheduledPaymentsViewModel>(uiScope, viewModel), ListsPresenter {

    /**
     * Both list flows are built once during construction, and formatting runs lazily for each item
     * as pages are collected.
     */
    override val upcomingItems = upcomingItems(viewModel.searchResults)
    override val historyItems = historyItems(viewModel.paidResults)
    /**
     * These start empty, then follow the queries the view model echoes back, so each text field
     * shows whatever was last searched.
     */
    override val queryText = MutableStateFlow("")
    override val filterText = MutableStateFlow("")

    init {
        uiScope.launch {
            viewModel.searchQueries.collect {
                queryText.emit(it)
            }
        }

        uiScope.launch {
            viewModel.paidQueries.collect { filterText.emit(it) }
        }
        uiScope.launch {
            // Every value emitted on selectionFlow is forwarded unchanged to the router.
            viewModel.selectionFlow.collect { router.openSendPayment(it) }
        }

        // Empty queries request the unfiltered upcoming and paid lists, so both lists fill before
        // the user types.
        viewModel.searchMethods("")
        viewModel.searchPaidMethods("")
    }


    private fun upcomingItems(transform: Flow<PagingData<PaymentsState>>)
            : Flow<PagingData<PaymentListState>> {

        return transform.map { listState ->
            listState.map {
                when (it) {
                    is PaymentsState.PaymentsData -> {
                        val paymentItem = it.paymentItem
                        val payFromData =
                            resourceProvider.formatPaymentItem(
                                paymentItem,
                                it.externalAccount
                            )
                        // The payee name falls back to payeeName, then to an empty string. The
                        // date uses nextPaymentDate, or else startDate as a local date, and
                        // reaches formatStatusDate as null if both are missing. The recurring icon
                        // is set for any frequency other than OneTime's server id.
                        PaymentListState.PaymentItemData(
                            paymentItem.slug,
                            paymentItem.payee ?: paymentItem.payeeName ?: "",
                            paymentItem.amount.formatParsedAmount(),
                            payFromData.image,
                            payFromData.text,
                            resourceProvider.formatStatusDate(
                                paymentItem.paymentStatus,
                                paymentItem.nextPaymentDate  ?: paymentItem.startDate?.toLocalDate()
                            ),
                            if(paymentItem.frequency != ScheduleFrequencyServerType.OneTime.serverId) R.drawable.img_recurrent else null
                        )
                    }
                    // The placeholder and no-match states become non-payment rows, and the
                    // no-match row keeps the query that found nothing.
                    PaymentsState.Initial -> PaymentListState.Empty
                    is PaymentsState.NoResultsForQuery -> PaymentListState.NoResultsForQuery(it.query)
                }
            }
        }
    }

    /**
     * This is the same mapping as upcomingItems, applied to paidResults, except that history rows
     * never carry a recurring icon.
     */
    private fun historyItems(transform: Flow<PagingData<PaymentsState>>) : Flow<PagingData<PaymentListState>>{
        return transform.map { listState ->
            listState.map {
                when (it) {
                    is PaymentsState.PaymentsData -> {
                        val paymentItem = it.paymentItem
                        val payFromData =
                            resourceProvider.formatPaymentItem(
                                paymentItem,
                                it.externalAccount
                            )
                        PaymentListState.PaymentItemData(
                            paymentItem.slug,
                            paymentItem.payee ?: paymentItem.payeeName ?: "",
                            paymentItem.amount.formatParsedAmount(),
                            payFromData.image,
                            payFromData.text,
                            resourceProvider.formatStatusDate(
                                paymentItem.paymentStatus,
                                paymentItem.nextPaymentDate ?: paymentItem.startDate?.toLocalDate()
                            ),
                            null
                        )
                    }
                    PaymentsState.Initial -> PaymentListState.Empty
                    is PaymentsState.NoResultsForQuery -> PaymentListState.NoResultsForQuery(it.query)
                }
            }
        }
    }

    /**
     * Filter text drives the paid list, and the new text comes back through paidQueries into
     * filterText.
     */
    override fun onFilterTextChanged(query: String) {
        viewModel.searchPaidMethods(query)
    }

    override fun onQueryChanged(query: String) {
        viewModel.searchMethods(query)
    }

    /**
     * Only the slug is passed on, so the row's other display fields are not used for selection.
     */
    override fun onItemSelected(scheduledPaymentItem: PaymentListState.PaymentItemData) {
        viewModel.selectPaymentMethod(scheduledPaymentItem.paymentSlug)
    }
}
