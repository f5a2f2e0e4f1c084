/*
 * Models whether a payee is chosen; both selected variants carry a payee, and the shared getters
 * treat them alike.
 */
package app.ui.selector

import billing.PayeeEntity

sealed class PayeeSelectionState {

    data object Unselected : PayeeSelectionState()

    data class Selected(val payee: PayeeEntity) : PayeeSelectionState()

    data class SelectedImmutable(val payee: PayeeEntity) : PayeeSelectionState()

    /**
     * Null only for Unselected.
     */
    val selectedPayee: PayeeEntity?
        get() = when (this) {
            is Selected -> payee
            is SelectedImmutable -> payee
            else -> null
        }

    val isSelected: Boolean
        get() = this is Selected || this is SelectedImmutable
}
