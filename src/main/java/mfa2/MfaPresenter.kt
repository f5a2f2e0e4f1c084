/*
 * Presenter exposing token verification effects as AsyncState and a dialog configuration. It takes
 * token edits and submission, a PIN reset and a code resend.
 */
package mfa2

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.style.TokenVerificationState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface MfaPresenter : PresenterContract {
    val effects: StateFlow<AsyncState<TokenVerificationState>>
    val state: StateFlow<DialogConfig>

    fun onTokenChanged(token: String)

    fun submitToken(token: String)

    fun resetPin()

    fun resendCode()
}
