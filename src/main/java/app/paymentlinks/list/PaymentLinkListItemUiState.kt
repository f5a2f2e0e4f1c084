/*
 * Holds the already-formatted text and status chip shown in one payment link list row.
 */
package app.paymentlinks.list

import app.widgets.statuschip.StatusChipItem

data class PaymentLinkListItemUiState(
    val id: String,
    val testKey: String,
    val title: String,
    val date: String,
    val amount: String,
    val status: StatusChipItem,
)
