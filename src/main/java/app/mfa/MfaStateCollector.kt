/*
 * Turns each MFA repository update into a view state and pushes it onto the view model's mfaState
 * flow. emit hands each update to collectState, which logs it and maps it case by case. A token
 * error is reported as TooManyTries once the view model's attemptCount equals 3.
 */
package app.mfa

import app.logging.DebugLog
import kotlinx.coroutines.flow.FlowCollector
import mfa.ErrorType
import model.MfaUpdate

/**
 * Collects the MFA update flow and emits the matching view state on the view model.
 *
 * @property viewModel The view model that follows the MFA Service.
 */
internal class MfaStateCollector(
    private val viewModel: MfaViewModel
) : FlowCollector<MfaUpdate> {

    override suspend fun emit(value: MfaUpdate) {
        collectState(value)
    }

    suspend fun collectState(update: MfaUpdate) {
        DebugLog.infoBanner("Show state $update")

        val state = when (update) {
            MfaUpdate.Idle -> MfaViewState.None
            is MfaUpdate.Close -> MfaViewState.CloseMFA
            is MfaUpdate.Details -> MfaViewState.MFADetails(mfa = update.mfa)
            is MfaUpdate.TokenError ->
                if (viewModel.attemptCount == 3) {
                    // submitToken raises attemptCount before each verifyToken call, so the error
                    // for the third checked token is shown as TooManyTries.
                    MfaViewState.TokenError(
                        mfa = update.mfa,
                        tokenErrorType = ErrorType.TooManyTries
                    )
                } else {
                    MfaViewState.TokenError(
                        mfa = update.mfa,
                        tokenErrorType = update.tokenErrorType
                    )
                }
            is MfaUpdate.WaitForToken -> MfaViewState.WaitForToken(update.mfa)
            is MfaUpdate.Verifying -> MfaViewState.VerifyingToken(update.mfa)
        }
        viewModel.mfaState.emit(state)
    }
}
