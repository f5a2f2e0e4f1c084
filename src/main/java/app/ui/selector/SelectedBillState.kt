/*
 * Pairs a chosen bill with an optional preview URL.
 */
package app.ui.selector

import app.bills2.BillEntity

data class SelectedBillState(
    val billEntity: BillEntity,
    val billPreviewUrl: String?
)
