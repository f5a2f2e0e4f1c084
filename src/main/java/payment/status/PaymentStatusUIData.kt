package payment.status

import app.widgets.statuschip.StatusChipItem

data class PaymentStatusUIData(
    val statusItem: StatusChipItem?,
    val paymentDetails: List<PaymentStatusField?>,
    val trackerList: List<TrackerUIItem>
)
