/*
 * Holds one labelled row of extra account info, with an optional subtitle.
 */
package app.accounts.ui

data class MoreInfoItem(
    val title: String,
    val value: String,
    val key: String,
    val subtitle: String = ""
)
