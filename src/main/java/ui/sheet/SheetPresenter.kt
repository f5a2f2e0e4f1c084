/*
 * Sheet contract on NavigationContract: length-validated input state, navigation actions and an
 * async string list, with close, confirm, retry and message calls.
 */
package ui.sheet

import app.billpay.nav.NavigationContract
import app.core.common.AsyncState
import app.navigation.NavigationAction
import kotlinx.coroutines.flow.Flow
import validation2.InputValidatorState

interface SheetPresenter : NavigationContract {
    val content: Flow<InputValidatorState.LengthInputValidatorState?>

    val footer: Flow<NavigationAction>

    val header: Flow<AsyncState<List<String>>>

    fun onClose()

    fun onConfirm()

    fun onRetry()

    fun setMessage(message: String)
}
