/*
 * Holds everything the credit card payment screen renders as one immutable snapshot. The defaults
 * describe a page that is still loading, with no amounts, no payment sources and nothing selected.
 */
package app.payment.ui

import app.bottomsheet.BottomSheetAction
import app.payment.details.SelectableItem
import androidx.compose.ui.text.AnnotatedString

/**
 * The validation flags showPaymentAmountRequired and showPayFromRequired start false. pageTestKey
 * takes a string resource id, and paymentDate starts as two empty texts until it is filled.
 */
data class CreditCardPaymentUiState(
    val pageTitle: String,
    val pageTestKey: Int,
    val cardName: String = "",
    val paymentAmounts: List<BalanceItem> = emptyList(),
    val selectedPaymentAmount: BalanceItem? = null,
    val paymentSources: List<SelectableItem> = emptyList(),
    val addAccountButton: BottomSheetAction.AddAccount? = null,
    val selectedPaymentSourceId: String? = null,
    val paymentDate: PaymentDate = PaymentDate("", ""),
    val note: AnnotatedString? = null,
    val buttonText: String? = null,
    val makeOrSavePaymentInProgress: Boolean = false,
    val pageLoading: Boolean = true,
    val showPaymentAmountRequired: Boolean = false,
    val showPayFromRequired: Boolean = false,
    val isViewMode: Boolean = false,
    val paymentPreferenceSection: PaymentPreferenceSection? = null,
    val withTopBar: Boolean = true,
)
