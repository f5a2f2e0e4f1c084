/*
 * Presenter contract for the transfer confirmation step: state flows for the confirmation data,
 * the progress button, the result dialog and the disclaimer, plus calls to submit, cancel and
 * report dialog changes.
 */
package app.transfer2

import app.dialog.DialogConfig
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow
import renvomex.RenvomexDisclaimerUIState

interface ConfirmTransferMoneyPresenter : PresenterContract {
    val confirmState: StateFlow<ConfirmTransferMoneyState?>
    val progress: StateFlow<ButtonState>
    val resultState: StateFlow<DialogConfig>
    val selectedAccount: StateFlow<RenvomexDisclaimerUIState?>

    fun dispatchPendingState()

    fun submitTransfer()

    fun onCancel()

    fun onStateChanged(state: DialogConfig)
}
