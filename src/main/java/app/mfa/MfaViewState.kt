/*
 * Defines the MFA screen states, each carrying an ErrorInfo; None and CloseMFA use a default
 * ErrorInfo and print only their names.
 */
package app.mfa

import mfa.ErrorInfo
import mfa.ErrorType

sealed class MfaViewState(open val mfa: ErrorInfo) {
    data object None : MfaViewState(ErrorInfo()) {
        override fun toString(): String {
            return "None"
        }
    }

    data object CloseMFA : MfaViewState(ErrorInfo()) {
        override fun toString(): String {
            return "CloseMFA"
        }
    }

    data class MFADetails(override val mfa: ErrorInfo) : MfaViewState(mfa)
    data class WaitForToken(override val mfa: ErrorInfo) : MfaViewState(mfa)
    data class VerifyingToken(override val mfa: ErrorInfo) : MfaViewState(mfa)
    /**
     * tokenErrorType selects the shown token error, for example TooManyTries or PinCodeValidation.
     */
    data class TokenError(
        override val mfa: ErrorInfo,
        val tokenErrorType: ErrorType,
        private val errorMessage: String? = null
    ) : MfaViewState(mfa)
}
