package repository

import kotlinx.coroutines.flow.Flow
import mfa.ErrorType
import model.MfaUpdate

interface MfaRepository {
    fun observeState(): Flow<MfaUpdate>

    suspend fun lockOut()

    suspend fun verifyToken(token: String)

    suspend fun requestNewToken()

    /**
     * Returns ErrorType.TooManyTries when no further token may be sent, else null.
     */
    suspend fun sendToken(): ErrorType?
}
