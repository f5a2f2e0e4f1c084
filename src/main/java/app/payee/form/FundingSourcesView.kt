/*
 * Presenter contract for a payee form whose state flows hold mixed types: optional strings, a
 * flag, pattern and length field errors, a button state, an async bottom sheet state and a
 * selected sheet item. Typed input comes in through showFormattedMessage, keyed by
 * OptionalInfoField with a nullable message, and sheet picks come in through
 * onBottomSheetItemSelected.
 */
package app.payee.form

import app.widgets.button.ButtonState
import app.bottomsheet.BottomSheetState
import app.core.common.AsyncState
import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.StateFlow
import payee.form.FieldError.LengthError
import payee.form.FieldError.PatternError
import payee.form.OptionalInfoField

/**
 * The loaders hold the screen's states, while the show, hide and refresh calls change what the
 * screen displays.
 */
interface FundingSourcesView : PresenterContract {

    val loadCards: StateFlow<String?>

    val loadOffers: StateFlow<Boolean>

    val loadTransfers: StateFlow<PatternError?>

    val loadCreditLines: StateFlow<LengthError?>

    val loadBankAccounts: StateFlow<String?>

    val loadPaymentPlans: StateFlow<ButtonState>

    val loadRecentTransactions: StateFlow<AsyncState<BottomSheetState>>

    val loadWallets: StateFlow<BottomSheetItem?>

    fun refreshScreen()

    fun showEmptyState()

    fun showFormattedMessage(type: OptionalInfoField, message: String?)

    fun showProgress()

    fun hideProgress()

    fun onBottomSheetItemSelected(item: BottomSheetItem)
}
