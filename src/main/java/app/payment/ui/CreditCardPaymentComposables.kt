/*
 * Supplies ready-made Compose content for each credit card payment screen state. Apart from the
 * loading lambda, which shows only BVLoader, every lambda builds one DocumentsView fixture and
 * hands it to CreditCardPaymentPage as its documentsView. Each fixture holds its UI state in a
 * MutableStateFlow exposed only as a read-only StateFlow, and implements every callback as a
 * no-op, so nothing called through the DocumentsView interface changes either flow. The fixtures
 * differ only in the CreditCardPaymentUiState they seed: title, balance options, selected items,
 * date text, button label and optional terms or policy text.
 */
package app.payment.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.dialog.DialogConfig
import app.locals.Palette
import app.locals.TextStyles
import app.payment.details.SelectableItem
import app.payment2.DocumentsView
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Composable functions for Credit Card Payment states
 */
object CreditCardPaymentComposables {

    // Loading state
    val loadingContent: @Composable () -> Unit = {
        BVLoader()
    }

    // Make Payment state
    val makePaymentContent: @Composable () -> Unit = {
        val view = MakePaymentPreviewState()

        CreditCardPaymentPage(
            documentsView = view
        )
    }

    // Edit Automatic Payments state
    val editAutomaticPaymentsContent: @Composable () -> Unit = {
        val view = EditAutomaticPaymentsState()

        CreditCardPaymentPage(
            documentsView = view
        )
    }

    // Payment Preferences state
    val paymentPreferencesContent: @Composable () -> Unit = {
        val view = PaymentPreferencesState()

        CreditCardPaymentPage(
            documentsView = view
        )
    }

    // Make Payment empty state
    val makePaymentEmptyContent: @Composable () -> Unit = {
        val view = MakePaymentEmptyState()

        CreditCardPaymentPage(
            documentsView = view
        )
    }


    /**
     * DocumentsView implementation for Make Payment preview
     */
    class MakePaymentPreviewState : DocumentsView {
        // Sample account items
        private val accountItems = listOf(
            SelectableItem(
                item = BottomSheetItem(
                    id = "id",
                    title = "Belrano Checking (...1234)",
                    subtitle = "Available: $5.00",
                    iconRes = R.drawable.ic_belrano_no_background,
                    null
                ),
                name = "Belrano Checking"
            )
        )

        // Sample balance items
        private val paymentOptions = listOf(
            BalanceItem.RemainingStatementBalance(amount = 815.44),
            BalanceItem.CurrentBalance(amount = 1200.44),
            BalanceItem.MinimumPaymentDue(amount = 15.00),
            BalanceItem.Other()
        )

        // State flows
        override val documentsState: StateFlow<CreditCardPaymentUiState> = MutableStateFlow(
            CreditCardPaymentUiState(
                title = "MakePayment",
                accountId = 0,
                accountName = "Belrano Cashback Mastercard",
                paymentOptions = paymentOptions,
                selectedBalanceItem = BalanceItem.CurrentBalance(),
                accountOptions = accountItems,
                paymentDate = PaymentDate(
                    date = "06/03/2022",
                    description = "Expected posting date 06/06/2022 - Payment due 06/03/2022"
                ),
                buttonText = "Make Payment"
            )
        )

        /**
         * Seeded once with a default dialog config and never replaced: no member here writes to
         * the flow, and the StateFlow type hides the mutable side from callers, so anything driven
         * by this flow stays at its default.
         */
        override val loadingState: StateFlow<DialogConfig> = MutableStateFlow(DialogConfig.DefaultDialogConfig())

        /**
         * Every callback is empty; choosing a balance option, requesting loading, dialogs, an
         * empty state or a retry has no effect, so documentsState keeps its CurrentBalance
         * selection and its four priced options whatever the user taps.
         */
        override fun showDocumentItem(selectedItem: BalanceItem) {}
        override fun showError(paymentAccountId: String) {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showDialog(dialogState: DialogConfig) {}
        override fun hideDialog(dialogState: DialogConfig) {}
        override fun showEmptyState() {}
        override fun onRetry() {}
    }

    /**
     * DocumentsView implementation for Edit Automatic Payments
     */
    class EditAutomaticPaymentsState : DocumentsView {
        // Sample account items
        private val accountItems = listOf(
            SelectableItem(
                item = BottomSheetItem(
                    id = "id",
                    title = "Belrano Checking (...1234)",
                    subtitle = "Available: $5.00",
                    iconRes = R.drawable.ic_belrano_no_background,
                    null
                ),
                name = null
            )
        )

        // Sample balance items
        private val paymentOptions = listOf(
            BalanceItem.RemainingStatementBalance(),
            BalanceItem.MinimumPaymentDue(),
            BalanceItem.Other()
        )

        // Page state
        override val documentsState: StateFlow<CreditCardPaymentUiState> = MutableStateFlow(
            CreditCardPaymentUiState(
                title = "Edit Automatic Payments",
                accountId = 0,
                accountName = "Belrano Cashback Mastercard",
                paymentOptions = paymentOptions,
                paymentDate = PaymentDate(
                    date = "06/03/2022",
                    description = "Expected posting date 06/06/2022 - Payment due 06/03/2022"
                ),
                buttonText = "Save",
                selectedBalanceItem = BalanceItem.RemainingStatementBalance(),
                accountOptions = accountItems,
                selectedAccountId = "id",
                termsText = buildAnnotatedString {
                    // Terms text is assembled as two spans: withStyle pushes the style, runs its
                    // block and pops it, so each style covers only the text appended inside that
                    // block. The first style is a copy of the regular span style with only
                    // fontSize forced to 12sp and color set to the disclaimer color; every other
                    // attribute comes from regularSpanStyle.
                    withStyle(
                        TextStyles.regularSpanStyle().copy(
                            fontSize = 12.sp,
                            color = Palette.disclaimerColor()
                        )
                    ) {
                        // The escaped quotes put literal quote marks around Save, the same label
                        // this state sets as buttonText.
                        append("By clicking \"Save\" below I agree to the ")
                    }
                    // Link styling applies only to the trailing phrase, so the sentence reads as
                    // plain lead-in text followed by a styled payment terms phrase; no click
                    // handler or annotation is attached here.
                    withStyle(
                        TextStyles.linkSpanStyle()
                    ) {
                        append("payment terms")
                    }
                }
            )
        )

        /**
         * Unlike the Make Payment fixture, this one's selectedAccountId is the literal id, equal
         * to the id of its single account option, so the selection points at an item that exists
         * in accountOptions; the loading flow itself is the same fixed default.
         */
        override val loadingState: StateFlow<DialogConfig> = MutableStateFlow(DialogConfig.DefaultDialogConfig())

        /**
         * No-op callbacks: the RemainingStatementBalance selection and the three amount-less
         * options set above are what documentsState keeps holding.
         */
        override fun showDocumentItem(selectedItem: BalanceItem) {}
        override fun showError(paymentAccountId: String) {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showDialog(dialogState: DialogConfig) {}
        override fun hideDialog(dialogState: DialogConfig) {}
        override fun showEmptyState() {}
        override fun onRetry() {}
    }

    /**
     * DocumentsView implementation for Payment Preferences
     */
    class PaymentPreferencesState : DocumentsView {
        // Sample account items
        private val accountItems = listOf(
            SelectableItem(
                item = BottomSheetItem(
                    id = "id",
                    title = "Belrano Checking (...1234)",
                    subtitle = "Available: $5.00",
                    iconRes = R.drawable.ic_belrano_no_background,
                    null
                ),
                name = null
            )
        )

        // Sample balance items
        private val paymentOptions = listOf(
            BalanceItem.RemainingStatementBalance(),
            BalanceItem.MinimumPaymentDue(),
            BalanceItem.Other()
        )

        // Page state
        override val documentsState: StateFlow<CreditCardPaymentUiState> = MutableStateFlow(
            CreditCardPaymentUiState(
                title = "Payment Preferences",
                accountId = 0,
                accountName = "Belrano Cashback Mastercard",
                paymentOptions = paymentOptions,
                selectedBalanceItem = BalanceItem.RemainingStatementBalance(),
                accountOptions = accountItems,
                selectedAccountId = "id",
                paymentDate = PaymentDate(
                    date = "3 days before due date",
                    description = "Payment due date is the 3rd of each month"
                ),
                buttonText = "Save",
                policySection = PaymentPreferenceSection(
                    title = "Confirm your payment preferences",
                    description = "Maintain a grace period of 0% APR when you pay your statement balance in full each month.\n\nWe'll automatically debit the account you select below three days before the payment due date (3rd of each month). You can change your autopay account or amount at any time from your Profile and Settings."
                ),
                termsText = buildAnnotatedString {
                    // Same two-span terms text as the edit fixture, with identical styles and
                    // wording; changes to one copy are not picked up by the other, since each
                    // builds its own AnnotatedString.
                    withStyle(
                        TextStyles.regularSpanStyle().copy(
                            fontSize = 12.sp,
                            color = Palette.disclaimerColor()
                        )
                    ) {
                        append("By clicking \"Save\" below I agree to the ")
                    }
                    withStyle(
                        TextStyles.linkSpanStyle()
                    ) {
                        append("payment terms")
                    }
                }
            )
        )

        /**
         * This fixture is the only one that fills policySection, and its paymentDate describes a
         * relative schedule rather than a calendar date; the loading flow stays the fixed default.
         */
        override val loadingState: StateFlow<DialogConfig> = MutableStateFlow(DialogConfig.DefaultDialogConfig())

        /**
         * Callbacks do nothing, so the preferences state cannot leave its preset selection.
         */
        override fun showDocumentItem(selectedItem: BalanceItem) {}
        override fun showError(paymentAccountId: String) {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showDialog(dialogState: DialogConfig) {}
        override fun hideDialog(dialogState: DialogConfig) {}
        override fun showEmptyState() {}
        override fun onRetry() {}
    }

    /**
     * DocumentsView implementation for Make Payment empty state
     */
    class MakePaymentEmptyState : DocumentsView {
        /**
         * Fixed default loading config; declared before documentsState here, which does not matter
         * since neither initializer reads the other.
         */
        override val loadingState: StateFlow<DialogConfig> = MutableStateFlow(DialogConfig.DefaultDialogConfig())

        // Empty state
        override val documentsState: StateFlow<CreditCardPaymentUiState> = MutableStateFlow(
            CreditCardPaymentUiState(
                title = "Make Payment",
                accountId = 0
            )
        )

        /**
         * Only title and accountId are set in documentsState, so payment options, account options,
         * date, button text and the rest come from CreditCardPaymentUiState's defaults; the no-op
         * callbacks mean showEmptyState does not alter that either.
         */
        override fun showDocumentItem(selectedItem: BalanceItem) {}
        override fun showError(paymentAccountId: String) {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showDialog(dialogState: DialogConfig) {}
        override fun hideDialog(dialogState: DialogConfig) {}
        override fun showEmptyState() {}
        /**
         * onRetry is empty as well, so a retry from this state leaves documentsState as it was.
         */
        override fun onRetry() {}
    }
}
