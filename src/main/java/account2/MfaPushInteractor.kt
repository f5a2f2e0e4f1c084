/*
 * Implements MfaPushRepository by passing most calls through to AccountRepository, and adds a flow
 * that registers the device for MFA push. registerPushDevice first runs the factor check in
 * hasVerifiedMfaFactor and returns success without doing anything when that check is false.
 * Otherwise it clears the cache, loads the FCM token and the MFA access data, uploads a device
 * registration built from both, and then calls removeAccount with the same token. startChallenge
 * and updateChallengeStatus convert between app types and remote types with toChallengeData and
 * toChallengeStatus.
 */
package account2

import com.twilio.verify.models.PushFactorPayload as DeviceRegistrationRequest
import com.twilio.verify.models.FactorStatus
import com.twilio.verify.models.Factor as MfaFactor
import app.account3.SessionApi
import app.approval.ApprovalStatus
import app.result.DataError
import app.result.DataResult
import app.result.successOrNull
import app.util.isNotNullOrEmpty
import app.approval.ChallengeEntity as ChallengeData
import com.belrano.data.models.twiliomfa.MFAAccessTokenData
import com.belrano.data.models.twiliomfa.toChallengeData
import com.belrano.data.models.twiliomfa.toChallengeStatus
import mfapush.MfaPushRepository

internal class MfaPushInteractor(private val notificationsRepository: SessionApi,
                        private val remote: AccountRepository
) : MfaPushRepository {

    /**
     * Any missing field in the access data is sent as an empty string, and the metadata always
     * reports the os as Android.
     */
    private suspend fun registerDevice(data: MFAAccessTokenData,token: String) =
        remote.upload(
            request = DeviceRegistrationRequest(
                friendlyName = data.friendlyName ?: "",
                serviceSid = data.serviceSid ?: "",
                identity = data.identity ?: "",
                pushToken = token,
                accessToken = data.token ?: "",
                metadata = mapOf("os" to "Android")
            )
        )

    private suspend fun hasVerifiedMfaFactor(): Boolean {
        // If the factor list cannot be loaded, the check returns true, so registration still goes
        // ahead.
        return when (val factors = remote.signOut()) {
            is DataResult.Failure -> true
            is DataResult.Success -> {
                checkVerificationStatus(factors.value)}
        }
    }

    private suspend fun checkVerificationStatus(factors: List<MfaFactor>?) : Boolean {
        if (factors.isNullOrEmpty()) {
            return true // No MFA factors found
        }
        // find stops at the first match, so fetchSettings runs only for the factors before that
        // match. For example, with factors [Verified, Unverified], it is called once.
        val factor: MfaFactor? = factors.find {
            when (it.status) {
                FactorStatus.Unverified -> true
                else -> {
                    val revalidation = remote.fetchSettings(it.sid).successOrNull()
                    // If fetchSettings fails, revalidation is null, and null == false is false, so
                    // that factor does not match.
                    revalidation?.isVerified == false
                }
            }
        }
        return factor != null
    }

    override suspend fun updateChallengeStatus(
        challengeSid: String,
        factorSid: String,
        status: ApprovalStatus
    ) = remote.changePassword(
        challengeSid = challengeSid,
        factorSid = factorSid,
        status = status.toChallengeStatus()
    )

    override suspend fun startChallenge(identity: String, factorSid: String): DataResult<ChallengeData> {
        val challenge = remote.signIn(
            identity = identity,
            factorSid = factorSid
        )
        // The error is passed through unchanged, and only a success value is converted.
        return when (challenge) {
            is DataResult.Failure -> DataResult.Failure(challenge.error)
            is DataResult.Success -> DataResult.Success(challenge.value.toChallengeData())
        }
    }

    override suspend fun registerPushDevice(): DataResult<Unit> {

        // This check is false only when the factor list loads, is not empty, and every factor is
        // neither Unverified nor reported as isVerified == false.
        if (!hasVerifiedMfaFactor()) {
            return DataResult.Success(Unit)
        }
        clearCache()

        val token = notificationsRepository.loadFcmToken().successOrNull()
        val mfaData = remote.fetchAll().successOrNull()
        if (token == null || mfaData == null || !token.isNotNullOrEmpty()) {
            return DataResult.Failure(DataError.GeneralError(Throwable("Twilio data or FCM token is null")))
        } else {

            // A failed upload is returned to the caller. Otherwise the caller gets removeAccount's
            // result for the same token.
            val registration = registerDevice(mfaData,token)
            if (registration is DataResult.Failure) {
                return DataResult.Failure(registration.error)
            }

            return removeAccount(token)
        }

    }
    override fun clear() {

    }

    override suspend fun removeAccount(newToken: String) = remote.removeAccount(newToken)

    override suspend fun clearCache() = remote.clearCache()
}
