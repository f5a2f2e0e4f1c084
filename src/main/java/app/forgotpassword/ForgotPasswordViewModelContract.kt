/*
 * The forgot-password view model contract: a flow of the input's validation state, a shared flow
 * of AsyncState events, an email setter and submit.
 */
package app.forgotpassword

import app.core.common.AsyncState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import validation2.InputValidatorState

interface ForgotPasswordViewModelContract : DataCallback {
    val state: StateFlow<InputValidatorState?>
    val events: SharedFlow<AsyncState<*>>

    fun updateEmail(email: String?)

    fun submit()
}
