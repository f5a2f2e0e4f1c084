/*
 * Suspending MFA calls, each returning DataResult: load MFA data, send a token, and verify one.
 */
package app.auth2

import app.result.DataResult
import com.belrano.data.models.mfa.MFAData

interface MfaRepository {
    suspend fun getMfaData(): DataResult<MFAData>

    suspend fun verifyToken(token: String): DataResult<Unit>

    suspend fun sendToken(): DataResult<Unit>
}
