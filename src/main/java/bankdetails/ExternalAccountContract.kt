/*
 * Splits the page into a load state, three optional text-state flows and a pending dialog config,
 * with calls to post a message for an input type, build the dialog's button actions, go back and
 * refresh.
 */
package bankdetails

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.ui.base.PresenterContract
import bank.details.BankDetailsInputType
import bank.details.BankDetailsUITextState
import bank.details.BankDetailsUiState
import kotlinx.coroutines.flow.StateFlow

/**
 * What the external account details page shows and the actions it calls.
 */
interface ExternalAccountContract : PresenterContract {
    val loadState: StateFlow<AsyncState<BankDetailsUiState>>
    val primaryMessage: StateFlow<BankDetailsUITextState?>
    val secondaryMessage: StateFlow<BankDetailsUITextState?>
    val tertiaryMessage: StateFlow<BankDetailsUITextState?>
    val pendingAction: StateFlow<DialogConfig>

    fun showMessage(type: BankDetailsInputType, message: String?)
    /**
     * The callback is nullable, so callers must handle a missing action.
     */
    fun buildPrimaryAction(config: DialogConfig): (() -> Unit)?
    fun buildSecondaryAction(config: DialogConfig): (() -> Unit)?
    fun goBack()
    fun refresh()
}
