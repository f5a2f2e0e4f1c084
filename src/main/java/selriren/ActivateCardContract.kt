package selriren

import app.core.common.AsyncState
import app.selriren.SelriRenProcessState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import validation2.InputValidatorState.CardExpireDateValidatorState

/**
 * The expiry-date step of card activation: the typed date, the activation result and the card id
 * to go on with.
 */
interface ActivateCardContract : DataCallback {
    val cardAccountState: StateFlow<CardExpireDateValidatorState?>

    val loadingState: StateFlow<AsyncState<SelriRenProcessState>>

    val events: SharedFlow<String>

    fun onResume()

    fun onTextChanged(text: String)

    fun onSubmit()

    fun cancelActivation()
}
