/*
 * Converts challenges from the Twilio Verify SDK into the app's ChallengeEntity and maps approval
 * status both ways through one-to-one enum matches. The device, browser and location texts are
 * looked up among the challenge's labelled detail fields by exact label.
 */
package com.belrano.data.models.twiliomfa

import app.approval.ApprovalStatus
import app.approval.ChallengeEntity
import com.twilio.verify.models.ChallengeDetails
import com.twilio.verify.models.Challenge as ChallengeResponse
import com.twilio.verify.models.ChallengeStatus

/**
 * Returns the value of the first field whose label equals label exactly, or an empty string when
 * none matches, so a missing "Browser" field gives "" rather than null.
 */
private fun findDetailValue(challengeDetails: ChallengeDetails, label: String): String {
    return challengeDetails.fields.find {
        it.label == label
    }?.value ?: ""
}

fun ApprovalStatus.toChallengeStatus(): ChallengeStatus =
    when (this) {
        ApprovalStatus.Pending -> ChallengeStatus.Pending
        ApprovalStatus.Approved -> ChallengeStatus.Approved
        ApprovalStatus.Denied -> ChallengeStatus.Denied
        ApprovalStatus.Expired -> ChallengeStatus.Expired
    }

fun ChallengeResponse.toChallengeData(): ChallengeEntity =
    ChallengeEntity(
        sid,
        null,
        hiddenDetails,
        factorSid,
        status.toApprovalStatus(),
        createdAt,
        updatedAt,
        expirationDate,
        findDetailValue(challengeDetails, "Device"),
        findDetailValue(challengeDetails, "Browser"),
        findDetailValue(challengeDetails, "Location")
    )

/**
 * Private reverse of toChallengeStatus, used in this file only by toChallengeData.
 */
private fun ChallengeStatus.toApprovalStatus() = when (this) {
    ChallengeStatus.Pending -> ApprovalStatus.Pending
    ChallengeStatus.Approved -> ApprovalStatus.Approved
    ChallengeStatus.Denied -> ApprovalStatus.Denied
    ChallengeStatus.Expired -> ApprovalStatus.Expired
}
