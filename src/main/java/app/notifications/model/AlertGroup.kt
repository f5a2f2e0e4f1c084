/*
 * Sorts alerts into balance, spending and bill pay, or security.
 */
package app.notifications.model

enum class AlertGroup {
    BALANCE,
    SPENDING_AND_BILL_PAY,
    SECURITY,
}
