/*
 * Describes one card group on the screen; only the header is required, and every other field has a
 * default.
 */
package app.cardselection

import app.creditcard3.CardIssueType

data class CardSection(
    val header : CardIssueType,
    val title: String? = null,
    val subtitle : String = "",
    val secondarySubtitle : String? = null,
    val cardIcons : CardIcons = CardIcons(),
    val debitCardIssueCount : Int? = null,
)
