// Stand-in for the Twilio Verify Android SDK (com.twilio:twilio-verify-android), which Maven Central does not serve.
package com.twilio.verify

import com.twilio.verify.models.Challenge
import com.twilio.verify.models.ChallengeDetails
import com.twilio.verify.models.ChallengeStatus
import com.twilio.verify.models.Detail
import com.twilio.verify.models.Factor
import com.twilio.verify.models.FactorPayload
import com.twilio.verify.models.FactorStatus
import com.twilio.verify.models.PushFactorPayload
import com.twilio.verify.models.UpdateChallengePayload
import com.twilio.verify.models.UpdateFactorPayload
import com.twilio.verify.models.UpdatePushChallengePayload
import com.twilio.verify.models.UpdatePushFactorPayload
import com.twilio.verify.models.VerifyFactorPayload
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Keeps this device's push factors and calls Twilio's Verify API at [baseUrl] (v2/Services/…/Entities/…) on a
 * background thread, answering through the callbacks as the SDK does.
 */
internal class DeviceTwilioVerify(private val baseUrl: String) : TwilioVerify {

    private data class DeviceFactor(
        override val sid: String,
        override val friendlyName: String,
        override val identity: String,
        override val status: FactorStatus,
        val serviceSid: String
    ) : Factor {
        val path get() = "v2/Services/$serviceSid/Entities/$identity"
    }

    private class ServiceChallenge(
        override val sid: String,
        override val challengeDetails: ChallengeDetails,
        override val hiddenDetails: Map<String, String>?,
        override val factorSid: String,
        override val status: ChallengeStatus,
        override val createdAt: Date,
        override val updatedAt: Date,
        override val expirationDate: Date
    ) : Challenge

    /**
     * Factors live only in this in-memory map and are lost when the process ends, whereas the SDK
     * keeps them in device storage.
     */
    private val factors = LinkedHashMap<String, DeviceFactor>()
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "twilio-verify").apply { isDaemon = true } }

    override fun createFactor(factorPayload: FactorPayload, success: (Factor) -> Unit, error: (TwilioVerifyException) -> Unit) {
        val push = factorPayload as PushFactorPayload
        // No public key is sent here; the SDK creates a key pair on the device and sends its
        // public key with the new factor.
        val body = JSONObject().put("friendly_name", push.friendlyName).put("factor_type", "push")
            .put("push_token", push.pushToken).put("access_token", push.accessToken)
        call("POST", "v2/Services/${push.serviceSid}/Entities/${push.identity}/Factors", body, error) {
            success(store(DeviceFactor(it.getString("sid"), push.friendlyName, push.identity, FactorStatus.Unverified, push.serviceSid)))
        }
    }

    override fun verifyFactor(verifyFactorPayload: VerifyFactorPayload, success: (Factor) -> Unit, error: (TwilioVerifyException) -> Unit) {
        val factor = factor(verifyFactorPayload.sid) ?: return error(missing(verifyFactorPayload.sid))
        // The auth payload is just the factor sid and is not signed, whereas the SDK signs it with
        // the factor's private key.
        call("POST", "${factor.path}/Factors/${factor.sid}", JSONObject().put("auth_payload", factor.sid), error) {
            success(store(factor.copy(status = FactorStatus.valueOf(it.getString("status").replaceFirstChar(Char::uppercaseChar)))))
        }
    }

    override fun updateFactor(updateFactorPayload: UpdateFactorPayload, success: (Factor) -> Unit, error: (TwilioVerifyException) -> Unit) {
        val factor = factor(updateFactorPayload.sid) ?: return error(missing(updateFactorPayload.sid))
        val body = JSONObject().put("push_token", (updateFactorPayload as UpdatePushFactorPayload).pushToken)
        call("POST", "${factor.path}/Factors/${factor.sid}", body, error) { success(factor) }
    }

    override fun getAllFactors(success: (List<Factor>) -> Unit, error: (TwilioVerifyException) -> Unit) {
        success(synchronized(factors) { factors.values.toList() })
    }

    override fun deleteFactor(factorSid: String, success: () -> Unit, error: (TwilioVerifyException) -> Unit) {
        val factor = factor(factorSid) ?: return success()
        call("DELETE", "${factor.path}/Factors/${factor.sid}", null, error) {
            synchronized(factors) { factors.remove(factorSid) }
            success()
        }
    }

    override fun getChallenge(challengeSid: String, factorSid: String, success: (Challenge) -> Unit, error: (TwilioVerifyException) -> Unit) {
        val factor = factor(factorSid) ?: return error(missing(factorSid))
        call("GET", "${factor.path}/Challenges/$challengeSid", null, error) { success(challenge(it)) }
    }

    override fun updateChallenge(updateChallengePayload: UpdateChallengePayload, success: () -> Unit, error: (TwilioVerifyException) -> Unit) {
        val factor = factor(updateChallengePayload.factorSid) ?: return error(missing(updateChallengePayload.factorSid))
        val status = (updateChallengePayload as UpdatePushChallengePayload).status.value
        // Only the status is sent, without a signature, whereas the SDK signs the challenge answer
        // with the factor's key.
        call("POST", "${factor.path}/Challenges/${updateChallengePayload.challengeSid}", JSONObject().put("status", status), error) { success() }
    }

    private fun factor(sid: String) = synchronized(factors) { factors[sid] }

    private fun store(factor: DeviceFactor) = factor.also { synchronized(factors) { factors[it.sid] = it } }

    private fun challenge(json: JSONObject): Challenge {
        val details = json.getJSONObject("details")
        val fields = details.getJSONArray("fields").let { array ->
            (0 until array.length()).map { array.getJSONObject(it).run { Detail(getString("label"), getString("value")) } }
        }
        // Dates are read here as epoch milliseconds, whereas Twilio's API returns ISO 8601 text.
        fun date(name: String) = Date(json.getLong(name))
        return ServiceChallenge(json.getString("sid"), ChallengeDetails(details.getString("message"), fields, date("date_created")),
            null, json.getString("factor_sid"), ChallengeStatus.valueOf(json.getString("status").replaceFirstChar(Char::uppercaseChar)),
            date("date_created"), date("date_updated"), date("expiration_date"))
    }

    private fun call(method: String, path: String, body: JSONObject?, error: (TwilioVerifyException) -> Unit, done: (JSONObject) -> Unit) {
        worker.execute {
            val reply = runCatching {
                val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
                connection.requestMethod = method
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                val code = connection.responseCode
                val text = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
                if (code >= 400) throw IOException("HTTP $code: $text")
                JSONObject(text.ifBlank { "{}" })
            }
            reply.fold(done) { error(TwilioVerifyException(it, TwilioVerifyException.ErrorCode.NetworkError)) }
        }
    }

    private fun missing(sid: String) =
        TwilioVerifyException(IllegalArgumentException("$sid not found"), TwilioVerifyException.ErrorCode.StorageError)
}
