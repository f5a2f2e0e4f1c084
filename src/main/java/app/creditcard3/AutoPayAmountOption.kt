/*
 * The amount autopay uses: last statement balance, minimum due, or another amount.
 */
package app.creditcard3

enum class AutoPayAmountOption {
    LastStatementBalance,
    MinimumAmountDue,
    Other
}
