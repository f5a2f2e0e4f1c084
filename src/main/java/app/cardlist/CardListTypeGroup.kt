/*
 * Heading text for one group of cards, paired with a key used in tests.
 */
package app.cardlist

data class CardListTypeGroup(
    val title : String,
    val groupTestKey: String
)
