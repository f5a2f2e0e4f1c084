/*
 * Exposes a counter, the MFA view state and a discard-request flag as StateFlows. Its methods wait
 * for, submit and resend a token.
 */
package mfa2

import app.mfa.MfaViewState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

interface MFAViewModel : DataCallback {
    val counter: StateFlow<Int>
    val mfaState: StateFlow<MfaViewState>
    val discardRequested: StateFlow<Boolean>

    fun waitForToken()

    fun submitToken(token: String)

    fun resendToken()

    fun startCountdown(count: Int)

    fun clearDiscardRequest()
}
