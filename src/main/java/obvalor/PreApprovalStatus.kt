/*
 * Pre-approval outcome: in review, rejected, or unknown.
 */
package obvalor

enum class PreApprovalStatus {
    InReview,
    Rejected,
    Unknown
}
