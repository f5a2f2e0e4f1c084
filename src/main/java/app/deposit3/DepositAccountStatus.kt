/*
 * Deposit account state: active, closed or suspended.
 */
package app.deposit3

enum class DepositAccountStatus {
    Active,
    Close,
    Suspended
}
