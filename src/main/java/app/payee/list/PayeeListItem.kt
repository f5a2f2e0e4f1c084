/*
 * Models each row the payee list can show: section headers, payee rows with display state,
 * empty-search and empty-list placeholders, and dividers; the sealed hierarchy lets consumers
 * match rows exhaustively.
 */
package app.payee.list

import billing.PayeeEntity

sealed class PayeeListItem {

    data class SectionHeader(
        val title: String,
        val key: String = "",
    ) : PayeeListItem()

    data class PayeeItem(
        val sectionTitle: String,
        val subtitle: String,
        val payee: PayeeEntity,
        val showActions: Boolean,
        val isClickable: Boolean,
        val itemAlpha: Float,
        val key: String = "",
    ) : PayeeListItem()

    /**
     * Empty-search row; query may be null, and the flag controls whether adding a payee is
     * offered.
     */
    data class NoFoundPayee(
        val query: String?,
        val isAddPayeeAvailable: Boolean,
    ) : PayeeListItem()

    data object NoContainPayee : PayeeListItem()

    data object Divider : PayeeListItem()
}
