package app.sendpayment.nav

import app.communication.CommunicationState
import app.ui.base.DataCallback
import app.ui.selector.PayeeSelectionState
import billing.PayeeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import validation.ValidationResult

/**
 * The send-payment details step's own view model: the payee picked and its check, the submitting
 * step's progress, whether a bill can be attached (loading), and each newly picked payee.
 */
interface PayeeSelectionContract : DataCallback {
    val uiState: StateFlow<ValidationResult>
    val payees: StateFlow<CommunicationState>
    val loading: StateFlow<Boolean>
    val events: Flow<PayeeEntity>

    fun checkAvailability()

    fun selectPayee(payeeSelection: PayeeSelectionState)
}
