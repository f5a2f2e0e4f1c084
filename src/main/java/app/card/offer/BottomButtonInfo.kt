/*
 * Holds the label and test key for a bottom button.
 */
package app.card.offer

import app.core.common.TextSource

data class BottomButtonInfo(
    val text: TextSource,
    val testKey: String,
)
