/*
 * The four purposes an account can carry, with Unknown among them.
 */
package bank.account

enum class AccountPurposeEntity {
    Unknown,
    Operational,
    Payroll,
    Texas,
}
