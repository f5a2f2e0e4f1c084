/*
 * Exposes cardholder selection state, binds a nullable item kind, refreshes, and shows a message
 * by user id.
 */
package app.profile.dialog

import app.card.type.ItemKind
import app.cardissue.CardholderSelectionState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

interface SessionScreen : DataCallback {
    val state: StateFlow<CardholderSelectionState>

    fun bindModel(model: ItemKind?)

    fun refresh()

    fun showMessage(userId: String)
}
