/*
 * Converts a status wrapper into a PreApprovalPromotionStatusEntity by first routing its nullable
 * state through the decision mapping.
 */
@file:JvmName("PreApprovalPromotionStatusDataKt")

package com.belrano.data.models.promotion

import entity.ApplicationDecision
import entity.PreApprovalPromotionStatusEntity

/**
 * This extends the nullable enum, so callers need no null check. A missing state falls to else and
 * gives ApplicationDecision.Unknown, and "credit_card_offer" arrives here as RentaRel.
 */
internal fun PreApprovalPromotionStatusTypeData?.toPreApprovalPromotionStatusType() = when (this) {
    PreApprovalPromotionStatusTypeData.PreApproval -> ApplicationDecision.PreApproval
    PreApprovalPromotionStatusTypeData.InReview -> ApplicationDecision.InReview
    PreApprovalPromotionStatusTypeData.Reject -> ApplicationDecision.Reject
    PreApprovalPromotionStatusTypeData.RentaRel -> ApplicationDecision.RentaRel
    else -> ApplicationDecision.Unknown
}

internal fun PreApprovalPromotionStatusData.toPreApprovalPromotionStatus() =
    PreApprovalPromotionStatusEntity(this.status.toPreApprovalPromotionStatusType())
