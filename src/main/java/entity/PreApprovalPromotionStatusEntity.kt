/*
 * Wraps an ApplicationDecision as the status of a pre-approval promotion.
 */
package entity

data class PreApprovalPromotionStatusEntity(
    val status: ApplicationDecision,
)
