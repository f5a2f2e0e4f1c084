/*
 * Marks whether an issued card is a credit or a debit card.
 */
package app.creditcard3

enum class CardIssueType {
    CREDIT,
    DEBIT,
}
