// Stand-in for the Twilio Verify Android SDK (com.twilio:twilio-verify-android), which Maven Central does not serve.
package com.twilio.verify

import android.content.Context
import com.twilio.verify.models.Challenge
import com.twilio.verify.models.Factor
import com.twilio.verify.models.FactorPayload
import com.twilio.verify.models.UpdateChallengePayload
import com.twilio.verify.models.UpdateFactorPayload
import com.twilio.verify.models.VerifyFactorPayload

interface TwilioVerify {
    fun createFactor(factorPayload: FactorPayload, success: (Factor) -> Unit, error: (TwilioVerifyException) -> Unit)

    fun verifyFactor(verifyFactorPayload: VerifyFactorPayload, success: (Factor) -> Unit, error: (TwilioVerifyException) -> Unit)

    fun updateFactor(updateFactorPayload: UpdateFactorPayload, success: (Factor) -> Unit, error: (TwilioVerifyException) -> Unit)

    fun getAllFactors(success: (List<Factor>) -> Unit, error: (TwilioVerifyException) -> Unit)

    fun deleteFactor(factorSid: String, success: () -> Unit, error: (TwilioVerifyException) -> Unit)

    fun getChallenge(challengeSid: String, factorSid: String, success: (Challenge) -> Unit, error: (TwilioVerifyException) -> Unit)

    fun updateChallenge(updateChallengePayload: UpdateChallengePayload, success: () -> Unit, error: (TwilioVerifyException) -> Unit)

    /** Twilio's Verify API, or the stand-in bank server's copy of it when bank.api.url names that server. */
    class Builder(private val context: Context) {
        fun build(): TwilioVerify = DeviceTwilioVerify(System.getProperty("bank.api.url")?.let { it + "twilio/" } ?: "https://verify.twilio.com/")
    }
}
