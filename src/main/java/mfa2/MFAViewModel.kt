package mfa2

import app.mfa.MfaViewState
import kotlinx.coroutines.flow.StateFlow

interface MFAViewModel {
    val counter: StateFlow<Int>
    val mfaState: StateFlow<MfaViewState>
    val discardRequested: StateFlow<Boolean>

    fun waitForToken()

    fun submitToken(token: String)

    fun resendToken()

    fun startCountdown(count: Int)

    fun clearDiscardRequest()
}
