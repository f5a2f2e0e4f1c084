/*
 * Holds the screen's text and field setup. inputFilter defaults to null, which means no filter is
 * set.
 */
package app.selriren

import app.cardpin2.CardPinEditTextConfig
import app.input.filter.TextFilter

data class SelriRenUiState(
        val testKey: String,
        val title: String,
        val config: CardPinEditTextConfig,
        val actionButton: String,
        val inputFilter: TextFilter? = null
)
