package app.card.screen

import app.card.type.ItemKind
import app.spendinglimit.CalleRoState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * The spending limits of a card being issued or edited: the typed limits, their bounds and ATM
 * access.
 */
interface CardScreenViewModel : DataCallback {
    val state: StateFlow<CalleRoState>

    fun updateMonthlyLimit(cents: Long)

    fun updateDailyLimit(cents: Long)

    fun setAtmAccess(atmAccess: Boolean)

    fun updateAtmAccess(itemKind: ItemKind)

    fun trackCalleRo()
}
