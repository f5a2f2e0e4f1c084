/*
 * Holds optional drawable resource ids for a section's physical and virtual card icons.
 */
package app.cardselection

data class CardIcons(
    val physicalCardIcon : Int? = null,
    val virtualCardIcon : Int? = null,
)
