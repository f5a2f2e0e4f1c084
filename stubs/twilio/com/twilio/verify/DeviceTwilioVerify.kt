// Stand-in for the Twilio Verify Android SDK (com.twilio:twilio-verify-android), which Maven Central does not serve.
package com.twilio.verify

import com.twilio.verify.models.Challenge
import com.twilio.verify.models.Factor
import com.twilio.verify.models.FactorPayload
import com.twilio.verify.models.FactorStatus
import com.twilio.verify.models.UpdateChallengePayload
import com.twilio.verify.models.UpdateFactorPayload
import com.twilio.verify.models.VerifyFactorPayload
import java.util.UUID

/** Keeps the push factors of this device in memory; challenges come only from Twilio's service, so none are known here. */
internal class DeviceTwilioVerify : TwilioVerify {

    private data class DeviceFactor(
        override val sid: String,
        override val friendlyName: String,
        override val identity: String,
        override val status: FactorStatus
    ) : Factor

    private val factors = LinkedHashMap<String, DeviceFactor>()

    override fun createFactor(factorPayload: FactorPayload, success: (Factor) -> Unit, error: (TwilioVerifyException) -> Unit) {
        val factor = DeviceFactor("YF" + UUID.randomUUID().toString().replace("-", ""), factorPayload.friendlyName,
            factorPayload.identity, FactorStatus.Unverified)
        synchronized(factors) { factors[factor.sid] = factor }
        success(factor)
    }

    override fun verifyFactor(verifyFactorPayload: VerifyFactorPayload, success: (Factor) -> Unit, error: (TwilioVerifyException) -> Unit) {
        val factor = synchronized(factors) {
            factors[verifyFactorPayload.sid]?.copy(status = FactorStatus.Verified)?.also { factors[it.sid] = it }
        }
        if (factor != null) success(factor) else error(missing(verifyFactorPayload.sid))
    }

    override fun updateFactor(updateFactorPayload: UpdateFactorPayload, success: (Factor) -> Unit, error: (TwilioVerifyException) -> Unit) {
        val factor = synchronized(factors) { factors[updateFactorPayload.sid] }
        if (factor != null) success(factor) else error(missing(updateFactorPayload.sid))
    }

    override fun getAllFactors(success: (List<Factor>) -> Unit, error: (TwilioVerifyException) -> Unit) {
        success(synchronized(factors) { factors.values.toList() })
    }

    override fun deleteFactor(factorSid: String, success: () -> Unit, error: (TwilioVerifyException) -> Unit) {
        synchronized(factors) { factors.remove(factorSid) }
        success()
    }

    override fun getChallenge(challengeSid: String, factorSid: String, success: (Challenge) -> Unit, error: (TwilioVerifyException) -> Unit) {
        error(missing(challengeSid))
    }

    override fun updateChallenge(updateChallengePayload: UpdateChallengePayload, success: () -> Unit, error: (TwilioVerifyException) -> Unit) {
        error(missing(updateChallengePayload.challengeSid))
    }

    private fun missing(sid: String) =
        TwilioVerifyException(IllegalArgumentException("$sid not found"), TwilioVerifyException.ErrorCode.StorageError)
}
