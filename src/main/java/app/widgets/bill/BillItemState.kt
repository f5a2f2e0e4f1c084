/*
 * Bill row states: loading, unselected, or selected with an id, subtitle and optional preview URL.
 */
package app.widgets.bill

sealed class BillItemState {
    data object Loading : BillItemState()

    data class Selected(
        val billId: String,
        val previewUrl: String?,
        val subtitle: String,
    ) : BillItemState()

    data object Unselected : BillItemState()
}
