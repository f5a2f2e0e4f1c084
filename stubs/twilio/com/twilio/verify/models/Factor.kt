// Stand-in for the Twilio Verify Android SDK (com.twilio:twilio-verify-android), which Maven Central does not serve.
package com.twilio.verify.models

interface Factor {
    val status: FactorStatus
    val sid: String
    val friendlyName: String
    val identity: String
}

enum class FactorStatus(val value: String) {
    Verified("verified"),
    Unverified("unverified")
}
