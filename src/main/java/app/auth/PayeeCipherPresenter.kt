/*
 * Contract of a login-style presenter that is given a Cipher. Field submissions, lifecycle calls
 * and retries go in. Validator states, login method states, login states and AuthError messages
 * come out as flows.
 */
package app.auth

import app.login.LoginField
import app.login.LoginMethodState
import app.login.LoginState
import app.ui.base.DataCallback
import javax.crypto.Cipher
import kotlinx.coroutines.flow.Flow
import validation2.InputValidatorState.EmailInputValidatorState
import validation2.InputValidatorState.LengthInputValidatorState

interface PayeeCipherPresenter : DataCallback {
    fun onCancel()
    fun onDelete()
    fun onReset()
    val keyState: Flow<EmailInputValidatorState?>
    val errors: Flow<LoginMethodState>
    fun onSubmit(type: LoginField, text: String?)
    val events: Flow<LoginState>
    val loading: Flow<LengthInputValidatorState?>
    val messages: Flow<AuthError>
    fun onStart()
    fun onRetry()
    /**
     * The Cipher is handed in from outside.
     */
    fun setCipher(cipher: Cipher)
    fun onDismiss()
}
