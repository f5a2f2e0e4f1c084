/*
 * Declares suspend calls over push factors and challenges. Each call returns a DataResult wrapping
 * its payload: Unit, a Challenge, a list of Factor, or the MFA access token or factor verification
 * data.
 */
package account2

import app.result.DataResult
import com.belrano.data.models.twiliomfa.MFAAccessTokenData
import com.belrano.data.models.twiliomfa.MFAFactorVerificationData
import com.twilio.verify.models.Challenge
import com.twilio.verify.models.ChallengeStatus
import com.twilio.verify.models.Factor
import com.twilio.verify.models.PushFactorPayload

/**
 * The device's push factors and challenges, through Twilio Verify and the bank's MFA push API.
 */
interface AccountRepository {
    /**
     * Takes a challenge sid, the factor sid it belongs to and a ChallengeStatus. On success it
     * carries only Unit.
     */
    suspend fun changePassword(challengeSid: String, factorSid: String, status: ChallengeStatus): DataResult<Unit>

    suspend fun clearCache(): DataResult<Unit>

    suspend fun fetchAll(): DataResult<MFAAccessTokenData>

    suspend fun fetchSettings(factorSid: String): DataResult<MFAFactorVerificationData>

    suspend fun removeAccount(newToken: String): DataResult<Unit>

    suspend fun signIn(identity: String, factorSid: String): DataResult<Challenge>

    suspend fun signOut(): DataResult<List<Factor>>

    /**
     * Takes a whole PushFactorPayload, and like changePassword returns only Unit.
     */
    suspend fun upload(request: PushFactorPayload): DataResult<Unit>
}
