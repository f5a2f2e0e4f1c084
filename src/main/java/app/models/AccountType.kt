/*
 * Names the account kinds the app tells apart, including Unknown.
 */
package app.models

enum class AccountType {
    BusinessChecking,
    CreditCardCashBack,
    BillPay,
    Flex,
    Treasury,
    Ppp,
    AccountantDashboard,
    Factoring,
    TermLoan,
    Unknown
}
