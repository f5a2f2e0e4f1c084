/*
 * Tells credit card accounts apart from debit card accounts.
 */
package app.creditcard.graphs

enum class AccountType {
    CreditCard,
    DebitCard
}
