/*
 * Drives the payment review screen by turning the detail estimations from DetailsView into
 * ScreenState values published through state. On creation it sets the app bar title, binds the
 * shared view model, then collects details for as long as uiScope lives, mapping each AsyncState
 * case to the matching state. Loaded estimations become one flat list of ReviewItems for a
 * three-column grid. An error also puts a retry dialog on loadingState; the dialog callbacks clear
 * that dialog, then either pop the route or ask the view model to reload.
 */
package app.payment.review

import android.content.Context
import androidx.compose.ui.text.style.TextAlign
import app.ui.base.BasePresenter
import app.billpay.nav.ResultViewModel
import com.belrano.app.R
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import app.dialog.DialogConfig
import app.dialog.resetDialogState
import app.payments.estimation.EstimationsState
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.listitem.LabeledTextData
import app.settings5.DetailsView
import app.settings5.SettingsNavigator
import app.settings5.SettingsView
import app.sheets.ButtonActionDialogState
import app.sheets.ErrorAction

internal class PaymentReviewPresenter(
    uiScope: CoroutineScope,
    context: Context,
    viewModel: DetailsView,
    private val sharedViewModel: ResultViewModel.SharedViewModelHost,
    private val router: SettingsNavigator,
) : BasePresenter<DetailsView>(uiScope, viewModel), SettingsView {

    /**
     * Screen content read through getTitleFlow; it stays Empty until the first detail state
     * arrives and is then replaced whole on each emission.
     */
    private val state: MutableStateFlow<AsyncState<ScreenState>> =
        MutableStateFlow(AsyncState.Empty)
    /**
     * Dialog state exposed through observeItems; it holds the retry dialog after an error and is
     * reset whenever a dialog callback fires.
     */
    private val loadingState: MutableStateFlow<DialogConfig> =
        MutableStateFlow(DialogConfig.DefaultDialogConfig())

    /**
     * Built once from a localized pattern resource, so every send and arrival date on the screen
     * shares the same short format.
     */
    private val dateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern(context.getString(R.string.pattern_short_date))

    init {
        sharedViewModel.setPageData(
            AppBarUiState(
                pageTitle = context.getString(R.string.payment_review),
                pageKey = R.string.back_button,
            ),
        )
        viewModel.bindSharedViewModel(sharedViewModel)

        uiScope.launch {
            viewModel.observeDetails().collect {
                when (it) {
                    is AsyncState.Data<EstimationsState> -> {
                        val items = buildReviewItems(it.data, context)

                        getTitleFlow().emitData(
                            ScreenState(
                                columns = 3,
                                data = items,
                                displaySendButton = false,
                            ),
                        )
                    }

                    AsyncState.Empty -> getTitleFlow().emitEmpty()
                    is AsyncState.Error<EstimationsState> -> {
                        // The retry dialog is set before the error is emitted, so anything
                        // reacting to the error already finds the dialog in place; its Retry
                        // action is the one setListener answers by reloading.
                        observeItems().value = ButtonActionDialogState(
                            buttonPositiveAction = ErrorAction.Retry,
                            showCloseButton = true,
                        )
                        getTitleFlow().emitError(
                            error = it.error,
                        )
                    }

                    is AsyncState.Loading<EstimationsState> -> getTitleFlow().emitLoading()
                }
            }
        }
    }

    override fun getTitleFlow(): MutableStateFlow<AsyncState<ScreenState>> = state

    /**
     * Any value first clears the dialog, but only true pops the route; false and null leave the
     * screen where it is.
     */
    override fun setEnabled(enabled: Boolean?) {
        launchLoadingCollector()
        when (enabled) {
            true -> router.pop()
            else -> Unit
        }
    }

    /**
     * Only Retry triggers a reload; any other action, or null, just clears the dialog.
     */
    override fun setListener(listener: ErrorAction?) {
        launchLoadingCollector()
        when (listener) {
            ErrorAction.Retry -> viewModel.reload()
            else -> Unit
        }
    }

    override fun observeItems(): MutableStateFlow<DialogConfig> = loadingState

    /**
     * The shared view model is refreshed before the route is popped.
     */
    override fun refresh() {
        sharedViewModel.refresh()
        router.pop()
    }

    private fun launchLoadingCollector(): Job = uiScope.launch {
        observeItems().resetDialogState()
    }

    /**
     * List order is grid order, and the three headers match the three Data cells added for each
     * estimated date. Example: two dates give 6 fixed items, 6 Data items and one footer, 13 items
     * in total.
     */
    private fun buildReviewItems(
        estimations: EstimationsState,
        context: Context,
    ): MutableList<ReviewItem> {
        val summary1 = ReviewItem.SummaryItem(
            labeledTextData = LabeledTextData(
                label = context.getString(R.string.label_payment_review_paying_to),
                text = estimations.payeeName,
                key = R.string.review_payment_paying_to,
            ),
        )
        val summary2 = ReviewItem.SummaryItem(
            labeledTextData = LabeledTextData(
                label = context.getString(R.string.label_payment_review_payment_method),
                text = estimations.paymentMethod.getPaymentMethodLabel(context),
                key = R.string.payment_method,
            ),
        )
        val header1 = ReviewItem.Header(
            text = context.getString(R.string.review_payment_send_date),
            key = R.string.review_payment_send_date_test_key,
        )
        val header2 = ReviewItem.Header(
            text = context.getString(R.string.review_payment_arrive_date),
            key = R.string.review_payment_arrive_date_test_key,
        )
        val header3 = ReviewItem.Header(
            text = context.getString(R.string.review_payment_amount),
            textAlign = TextAlign.End,
            key = R.string.review_payment_amount_test_key,
        )
        val items = mutableListOf(
            summary1,
            summary2,
            header1,
            header2,
            header3,
            ReviewItem.Separator,
        )
        with(estimations) {
            // Counts Data cells across all dates; each index++ moves one cell, so index % 3 is the
            // column within a row.
            var index = 0
            estimatedDates.forEach {
                // Read before this date's three increments, when index is always a multiple of 3,
                // so it equals the date's position: the second date sees index 3 and gets row 1
                // with columns 3%3=0, 4%3=1, 5%3=2.
                val rowIndexKey = index / 3
                items.add(
                    ReviewItem.Data(
                        text = dateFormatter.format(it.sendDate),
                        testKey = context.getString(
                            R.string.review_payment_data_item_test_key,
                            rowIndexKey,
                            index++ % 3,
                        ),
                    ),
                )
                items.add(
                    ReviewItem.Data(
                        text = dateFormatter.format(it.estimatedArrivalDate),
                        testKey = context.getString(
                            R.string.review_payment_data_item_test_key,
                            rowIndexKey,
                            index++ % 3,
                        ),
                    ),
                )
                // Right-aligned so the amount lines up under the End-aligned amount header.
                items.add(
                    ReviewItem.Data(
                        text = context.getString(R.string.us_currency, it.amount),
                        testKey = context.getString(
                            R.string.review_payment_data_item_test_key,
                            rowIndexKey,
                            index++ % 3,
                        ),
                        textAlign = TextAlign.End,
                    ),
                )
            }
            // The footer text carries the number of estimated dates; with no dates the list still
            // ends with the headers, the separator and a footer built from 0.
            items.add(
                ReviewItem.Footer(
                    text = context.getString(
                        R.string.review_payment_summary_separator_title,
                        estimations.estimatedDates.size,
                    ),
                    key = R.string.review_payment_summary_separator_test_key,
                ),
            )
            return items
        }
    }

    /**
     * Used as an expression without else, so it has to cover every PaymentMethod subtype; a new
     * subtype needs its own branch here.
     */
    private fun PaymentMethod.getPaymentMethodLabel(context: Context) = when (this) {
        is PaymentMethod.Ach -> context.getString(R.string.payment_method_ach)
        is PaymentMethod.Check -> context.getString(R.string.payment_method_check)
        is PaymentMethod.EPayment -> context.getString(R.string.payment_method_epayment)
        is PaymentMethod.InternationWire -> context.getString(
            R.string.payment_method_international_wire,
        )
        is PaymentMethod.BelranoPay -> context.getString(R.string.payment_method_belranoPay)
        is PaymentMethod.SameDayAch -> context.getString(R.string.payment_method_same_day_ach)
        is PaymentMethod.Wire -> context.getString(R.string.payment_method_wire)
    }
}
