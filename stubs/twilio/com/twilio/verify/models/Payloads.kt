// Stand-in for the Twilio Verify Android SDK (com.twilio:twilio-verify-android), which Maven Central does not serve.
package com.twilio.verify.models

interface FactorPayload {
    val friendlyName: String
    val serviceSid: String
    val identity: String
}

class PushFactorPayload(
    override val friendlyName: String,
    override val serviceSid: String,
    override val identity: String,
    val pushToken: String?,
    val accessToken: String,
    val metadata: Map<String, String>? = null
) : FactorPayload

interface VerifyFactorPayload {
    val sid: String
}

class VerifyPushFactorPayload(override val sid: String) : VerifyFactorPayload

interface UpdateFactorPayload {
    val sid: String
}

class UpdatePushFactorPayload(override val sid: String, val pushToken: String?) : UpdateFactorPayload

interface UpdateChallengePayload {
    val factorSid: String
    val challengeSid: String
}

class UpdatePushChallengePayload(
    override val factorSid: String,
    override val challengeSid: String,
    val status: ChallengeStatus
) : UpdateChallengePayload
