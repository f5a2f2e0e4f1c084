/*
 * Whether a card is virtual or physical, with Unknown as the third value.
 */
package app.creditcard3

enum class CardType {
    Virtual,
    Physical,
    Unknown
}
