package mfapush

import app.approval.ApprovalStatus
import app.approval.ChallengeEntity
import app.result.DataResult

/**
 * Push approval of sign-ins (Twilio Verify): registers this device as a push factor and reads and
 * answers the challenges sent to it.
 */
interface MfaPushRepository {
    suspend fun updateChallengeStatus(challengeSid: String, factorSid: String, status: ApprovalStatus): DataResult<Unit>

    suspend fun startChallenge(identity: String, factorSid: String): DataResult<ChallengeEntity>

    suspend fun registerPushDevice(): DataResult<Unit>

    fun clear()

    suspend fun removeAccount(newToken: String): DataResult<Unit>

    suspend fun clearCache(): DataResult<Unit>
}
