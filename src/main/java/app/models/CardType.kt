/*
 * Card kinds by two traits: debit or credit, physical or virtual.
 */
package app.models

enum class CardType {
    DEBIT_PHYSICAL,
    DEBIT_VIRTUAL,
    CREDIT_PHYSICAL,
    CREDIT_VIRTUAL
}
