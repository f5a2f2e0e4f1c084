/*
 * Keeps the chosen payee for the payee selection screen and validates it before submitting.
 * selectPayee stores each selection as a ValidationResult in uiState and emits newly picked payees
 * on events. checkAvailability then revalidates that stored input with the required rule and
 * submits through the relay only when it is valid. uiState is the shared state that both paths
 * read and overwrite.
 */
package app.payee.selection

import androidx.lifecycle.viewModelScope
import app.billpdf.BillUploadFlag
import app.communication.CommunicationRelay
import app.logging.FlowCombine
import app.sendpayment.nav.PayeeSelectionContract
import app.ui.base.BaseViewModel
import app.ui.selector.PayeeSelectionState
import app.validation.SelectedItemValidator
import billing.PayeeEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import validation.ValidationResult

class PayeeSelectionViewModel(
    private val billUploadAvailabilityUseCase: BillUploadFlag,
    private val communicationRelay: CommunicationRelay,
    private val selectedItemValidator: SelectedItemValidator
): BaseViewModel(), PayeeSelectionContract {
    /**
     * Starts with a null input, so calling checkAvailability before any selection validates a null
     * choice.
     */
    override val uiState = MutableStateFlow(ValidationResult(null))
    override val payees = communicationRelay.payees()
    override val loading = MutableStateFlow(false)
    override val events = FlowCombine.newDropLatestFlow<PayeeEntity>()
    private val validationArgs = mapOf<String, Any?>(
        "required" to true
    )

    init {
        viewModelScope.launch {
            loading.value = billUploadAvailabilityUseCase.isBillUploadEnabled()
        }
    }

    private suspend fun validateSelectedItem(): Boolean {
        uiState.value = selectedItemValidator.validate(uiState.value.input, validationArgs)
        return uiState.value.isValid()
    }

    override fun checkAvailability() {
        viewModelScope.launch {
            if (validateSelectedItem()) {
                communicationRelay.submit()
            }
        }
    }

    override fun selectPayee(payeeSelection: PayeeSelectionState) {
        // Read before the coroutine launches, so the comparison uses the payee held when the call
        // was made; a non-null input that is not a PayeeEntity would fail this cast.
        val oldPayee = uiState.value.input as PayeeEntity?
        viewModelScope.launch {
            // Any other selection state maps to null, which clears the choice and emits no event.
            val newPayee = when (payeeSelection) {
                is PayeeSelectionState.Selected -> payeeSelection.payee
                is PayeeSelectionState.SelectedImmutable -> payeeSelection.payee
                else -> null
            }
            uiState.value = selectedItemValidator.validate(newPayee)
            // Only announce a newly chosen, different payee
            if (oldPayee != newPayee && newPayee != null) {
                events.emit(newPayee)
            }
        }
    }
}
