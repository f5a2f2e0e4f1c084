package model

import mfa.ErrorInfo
import mfa.ErrorType

/**
 * What the MFA flow shows next, as published by the MFA repository.
 */
sealed class MfaUpdate {
    data object Idle : MfaUpdate()
    data object Close : MfaUpdate()
    data class Details(val mfa: ErrorInfo) : MfaUpdate()
    data class WaitForToken(val mfa: ErrorInfo) : MfaUpdate()
    data class Verifying(val mfa: ErrorInfo) : MfaUpdate()
    data class TokenError(val mfa: ErrorInfo, val tokenErrorType: ErrorType) : MfaUpdate()
}
