/*
 * The six states an account can be in.
 */
package bank.account

enum class AccountState {
    Verified,
    PendingInfo,
    PendingVerification,
    Rejected,
    Deleted,
    Refer,
}
