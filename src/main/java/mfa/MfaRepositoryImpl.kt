/*
 * Implements MfaRepository by forwarding each call to MfaApi inside safeCall on the IO dispatcher,
 * so callers get a DataResult instead of the raw response; the endpoints that return nothing yield
 * DataResult<Unit>.
 */
package mfa

import app.auth2.MfaRepository
import app.auth3.VerifyTokenRequest
import app.dispatch.DispatcherProvider
import app.result.DataResult
import app.result.safeCall
import com.belrano.data.models.mfa.MFAData

class MfaRepositoryImpl(
    private val mfaApi: MfaApi,
    private val dispatcherProvider: DispatcherProvider
): MfaRepository {
    override suspend fun getMfaData(): DataResult<MFAData> {
        return safeCall(dispatcherProvider.io) {
            mfaApi.getMfaData()
        }
    }

    override suspend fun verifyToken(token: String): DataResult<Unit> {
        return safeCall(dispatcherProvider.io) {
            // The request always carries true as its second argument; only the token varies.
            mfaApi.verifyToken(VerifyTokenRequest(token, true))
        }
    }

    override suspend fun sendToken(): DataResult<Unit> {
        return safeCall(dispatcherProvider.io) {
            mfaApi.sendToken()
        }
    }

}
