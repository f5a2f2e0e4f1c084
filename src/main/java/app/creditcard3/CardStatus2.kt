/*
 * A second, upper-case set of card states that includes rejected, expired and deleted.
 */
package app.creditcard3

enum class CardStatus2 {
    CREATED,
    ACTIVE,
    REJECTED,
    EXPIRED,
    DELETED
}
