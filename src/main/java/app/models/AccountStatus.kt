/*
 * Names the account states; isEligible treats only Active as eligible.
 */
package app.models

enum class AccountStatus {
    Active,
    Suspended,
    Closed,
    Rejected,
    Unknown
}
