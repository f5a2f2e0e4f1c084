package twofactor

import kotlinx.coroutines.flow.StateFlow
import mfa.ErrorType
import mfa.MfaState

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
}
