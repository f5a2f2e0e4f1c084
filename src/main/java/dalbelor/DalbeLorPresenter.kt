/*
 * Drives the add/edit payee flow. It sets the app bar title by whether a payee id was passed,
 * turns each value from the view model's subtitle flow into a dialog state, and maps dialog button
 * clicks onto router moves. onCreate must run first, since it sets newPayee, which both the title
 * and the dialog choice read. Confirmed dialogs become PaymentStep values, which handleEvent
 * resolves to push, finish or start on the router.
 */
package dalbelor

import app.dialog.DialogConfig
import app.dialog.states.EditPayeeNameDialogState
import app.dialog.states.PaymentLinkSharingDialogState
import app.dialog.states.PaymentStep
import app.dialog.states.ProcessingDialogState
import app.ui.base.BasePresenter
import app.util.isNotNullOrEmpty
import com.belrano.app.R
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DalbeLorPresenter(
        uiScope: CoroutineScope,
        viewModel: ActionHandler,
        private val router: StackController,
        private val payeeId: String?
) : BasePresenter<ActionHandler>(uiScope, viewModel), ScreenStack {
    // Title resource shown in the app bar
    override val session = MutableStateFlow(R.string.edit_payee_title)
    /**
     * True when a non-empty payeeId was supplied; that case shows the edit title and always the
     * processing dialog.
     */
    private var newPayee = false
    override fun onCreate() {
        super<BasePresenter>.onCreate()
        newPayee = payeeId.isNotNullOrEmpty()
        uiScope.launch {
            session.emit(
                    if(newPayee) R.string.edit_payee_title
                    else R.string.add_payee_title
            )
        }
        uiScope.launch {
            viewModel.subtitle.collect {
                // For example, with no payeeId and a value whose targetFlow is AddPayeeStandalone,
                // the link-sharing dialog is shown; any other flow gets the edit-name dialog.
                mutableDialogState.value = if(newPayee) ProcessingDialogState()
                else if(it.targetFlow == Page.Payee.TargetFlow.AddPayeeStandalone) PaymentLinkSharingDialogState(name = it.payeeName, payeeSlug = it.payeeSlug)
                else EditPayeeNameDialogState(name = it.payeeName, payeeSlug = it.payeeSlug)
            }
        }

        // Runs only for a non-empty id, so a flow without an id sends no message.
        if(!payeeId.isNullOrEmpty()) uiScope.launch { viewModel.showMessage(payeeId) }
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when (dialogUiState) {
            is EditPayeeNameDialogState ->handleEvent(PaymentStep.SendPayment, payeeSlug = dialogUiState.payeeSlug)
            is PaymentLinkSharingDialogState -> handleEvent(PaymentStep.BackToSendPayment, payeeSlug = dialogUiState.payeeSlug)
            is ProcessingDialogState -> handleEvent(PaymentStep.Done, null)
            else -> {}
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // Only the edit-name dialog navigates on its second button. The others navigate only
        // when confirmed.
        when (dialogUiState) {
            is EditPayeeNameDialogState -> router.start()
            else -> {}
        }
    }

    private fun handleEvent(step: PaymentStep, payeeSlug: String?) {
        when (step) {
            PaymentStep.SendPayment -> {
                // A null slug becomes an empty string for both the view model and the pushed page.
                viewModel.showError(payeeSlug ?: "")
                router.push(payeeSlug ?: "")
            }
            PaymentStep.BackToSendPayment -> router.finish()
            PaymentStep.Done -> router.start()
            else -> {}
        }
    }
    override fun pop() {
        router.pop()
    }
}
