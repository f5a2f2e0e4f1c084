package com.belrano.data.models.twiliomfa

import app.approval.ApprovalStatus
import app.approval.ChallengeEntity
import mfa.ChallengeDetails
import mfa.ChallengeResponse
import mfa.ChallengeStatus

/**
 * Returns the value of the first detail whose label matches exactly, or an empty string when no
 * detail has that label.
 */
private fun findDetailValue(challengeDetails: ChallengeDetails, label: String): String {
    return challengeDetails.details.find {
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

/**
 * The second argument is always null. Device, browser and location are read from labelled details
 * and become empty strings when absent.
 */
fun ChallengeResponse.toChallengeData(): ChallengeEntity =
    ChallengeEntity(
        sid,
        null,
        factorSid,
        hiddenDetails,
        status.toApprovalStatus(),
        createdAt,
        updatedAt,
        expirationDate,
        findDetailValue(details, "Device"),
        findDetailValue(details, "Browser"),
        findDetailValue(details, "Location")
    )

/**
 * This `when` is exhaustive, so a new status breaks the build until it is mapped here.
 */
private fun ChallengeStatus.toApprovalStatus() = when (this) {
    ChallengeStatus.Pending -> ApprovalStatus.Pending
    ChallengeStatus.Approved -> ApprovalStatus.Approved
    ChallengeStatus.Denied -> ApprovalStatus.Denied
    ChallengeStatus.Expired -> ApprovalStatus.Expired
}
