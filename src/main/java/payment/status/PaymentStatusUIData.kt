/*
 * Holds what the payment status screen renders: an optional status chip, detail rows that may be
 * null, and tracker items.
 */
package payment.status

import app.ui.listitem.ListItem
import app.widgets.statuschip.StatusChipItem

data class PaymentStatusUIData(
    val statusItem: StatusChipItem?,
    val paymentDetails: List<PaymentStatusField?>,
    val trackerList: List<ListItem>
)
