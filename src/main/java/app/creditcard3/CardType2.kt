/*
 * The three card networks this code distinguishes, as upper-case constants.
 */
package app.creditcard3

enum class CardType2 {
    VISA,
    MASTER_CARD,
    DISCOVER
}
