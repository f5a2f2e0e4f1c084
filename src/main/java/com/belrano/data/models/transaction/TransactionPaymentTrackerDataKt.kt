/*
 * Converts the parsed payment tracker into a TransactionPaymentTrackerEntity. toPaymentTracker
 * maps each step with toStep, which drops APPROVALS steps that have no stages, collects approved
 * stages through toApprovedStage and maps the step kind through toStepType. Dates lose their time
 * of day, and null lists, kinds or scheduler names become an empty list, UNKNOWN or an empty
 * string.
 */
package com.belrano.data.models.transaction

import app.payment5.TransactionPaymentTrackerEntity
import app.payment5.TransactionPaymentTrackerEntity.ApprovalEntity
import app.payment5.TransactionPaymentTrackerEntity.StepEntity
import app.payment5.TransactionPaymentTrackerEntity.StepType

/**
 * The receiver is nullable, so a step whose kind was missing or unrecognised maps to UNKNOWN
 * instead of failing; each known constant maps one to one by name.
 */
private fun TransactionPaymentTrackerData.Type?.toStepType(): StepType {
    return when (this) {
        TransactionPaymentTrackerData.Type.SCHEDULED -> StepType.SCHEDULED
        TransactionPaymentTrackerData.Type.SENT -> StepType.SENT
        TransactionPaymentTrackerData.Type.RECEIVED -> StepType.RECEIVED
        TransactionPaymentTrackerData.Type.DEPOSITED -> StepType.DEPOSITED
        TransactionPaymentTrackerData.Type.CHECK_DEPOSITED -> StepType.CHECK_DEPOSITED
        TransactionPaymentTrackerData.Type.POSTED -> StepType.POSTED
        TransactionPaymentTrackerData.Type.TRANSFER_INITIATED -> StepType.TRANSFER_INITIATED
        TransactionPaymentTrackerData.Type.APPROVALS -> StepType.APPROVALS
        TransactionPaymentTrackerData.Type.FUNDING_INITIATED -> StepType.FUNDING_INITIATED
        TransactionPaymentTrackerData.Type.FAILED -> StepType.FAILED
        TransactionPaymentTrackerData.Type.RETURNED -> StepType.RETURNED
        TransactionPaymentTrackerData.Type.CANCELED -> StepType.CANCELED
        TransactionPaymentTrackerData.Type.REJECTED -> StepType.REJECTED
        TransactionPaymentTrackerData.Type.PENDING_APPROVAL -> StepType.PENDING_APPROVAL
        TransactionPaymentTrackerData.Type.PARTIAL_FUNDS_AVAILABLE -> {
            StepType.PARTIAL_FUNDS_AVAILABLE
        }

        TransactionPaymentTrackerData.Type.TRANSACTION_DATE -> StepType.TRANSACTION_DATE
        else -> StepType.UNKNOWN
    }
}

/**
 * The match is case sensitive, so "approved" gives an approval carrying the update date, or null
 * if that date is absent, while "Approved" or "pending" give null and the caller's mapNotNull
 * discards them.
 */
private fun TransactionPaymentTrackerData.AdditionalData.Stage.toApprovedStage(): ApprovalEntity? {
    return when (this.stageStatus) {
        "approved" -> {
            ApprovalEntity(
                approvedBy = approvedBy,
                approvalDate = stageStatusLastUpdated?.toLocalDate()
            )
        }
        else -> {
            return null
        }
    }
}

private fun TransactionPaymentTrackerData.StepData.toStep(): StepEntity? {
    // An approvals step without stages is left out
    if (this.type == TransactionPaymentTrackerData.Type.APPROVALS &&
        this.additionalData?.stages == null) return null

    // Steps other than APPROVALS always carry an empty list. For APPROVALS the check above ensures
    // stages is non-null, so an empty result means no stage was approved.
    var approvedBy: List<ApprovalEntity> = emptyList()
    if (this.type == TransactionPaymentTrackerData.Type.APPROVALS) {
        approvedBy = this.additionalData?.stages?.mapNotNull { it.toApprovedStage()
        } ?: emptyList()
    }

    return StepEntity(
        stepType = this.type.toStepType(),
        isChecked = this.state == TransactionPaymentTrackerData.State.CHECKED,
        date = this.date?.toLocalDate() ?: this.additionalData?.date?.toLocalDate(),
        scheduledBy = this.additionalData?.scheduledBy.orEmpty(),
        approvals = approvedBy
    )
}

/**
 * A null steps list gives an entity with no steps, and the steps that are kept stay in their
 * original order.
 */
fun TransactionPaymentTrackerData.toPaymentTracker(): TransactionPaymentTrackerEntity {
    return TransactionPaymentTrackerEntity(
        steps = this.steps?.mapNotNull { it.toStep() } ?: emptyList()
    )
}
