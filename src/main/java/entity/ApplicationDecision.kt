/*
 * Possible application outcomes, including RentaRel and an Unknown value.
 */
package entity

enum class ApplicationDecision {
    PreApproval,
    InReview,
    Reject,
    RentaRel,
    Unknown
}
