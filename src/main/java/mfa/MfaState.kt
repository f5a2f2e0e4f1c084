package mfa

/**
 * Every state carries the phone number the token goes to; it is empty until the MFA data loads.
 */
sealed class MfaState(open val phoneNumber: String = "") {
    data class Pending(val step: MfaStep) : MfaState()
    data object Loading : MfaState()
    data class Loaded(val mfa: ErrorInfo) : MfaState(mfa.phoneNumber)
    data class Sending(override val phoneNumber: String) : MfaState(phoneNumber)
    data class Verifying(override val phoneNumber: String) : MfaState(phoneNumber)
    data class Error(override val phoneNumber: String, val errorType: ErrorType) : MfaState(phoneNumber)
}
