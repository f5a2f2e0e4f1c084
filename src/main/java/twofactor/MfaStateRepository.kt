package twofactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mfa.ErrorType
import mfa.MfaState
import mfa.MfaStep

interface MfaStateRepository {
    val state: StateFlow<MfaState>

    fun clear()

    suspend fun refresh()

    /**
     * Returns ErrorType.TooManyTries when the server refuses another token, else null.
     */
    suspend fun sendToken(): ErrorType?

    suspend fun verifyToken(token: String)

    suspend fun emitTooManyTries()

    suspend fun emitSuccess()

    /**
     * The outcome of each finished MFA check: Done, or Failed with its error.
     */
    fun mfaResults(): Flow<MfaStep> =
        state.filterIsInstance<MfaState.Pending>().map { it.step }.filter { it != MfaStep.Reset }
}
