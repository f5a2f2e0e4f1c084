/*
 * The forgot-password presenter: three flows to observe (a dialog config, an optional hint, button
 * states) plus handlers for email edits, submit and pop.
 */
package app.forgotpassword

import app.dialog.DialogConfig
import app.payees.hint.AbstractHint
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface ForgotPasswordView : PresenterContract {
    val state: StateFlow<DialogConfig>
    val actions: StateFlow<AbstractHint.InitialHint?>
    val events: SharedFlow<ButtonState>

    fun onSubmit()

    fun onEmailChanged(email: String?)

    fun pop()
}
