/*
 * Step held by MfaState.Pending: reset, done, or failed with an ErrorType.
 */
package mfa

sealed class MfaStep {
    data object Reset : MfaStep()
    data object Done : MfaStep()
    data class Failed(val error: ErrorType) : MfaStep()
}
