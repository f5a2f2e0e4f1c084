/*
 * Callback that forwards each amount change, as a Long, straight to the events' onAmountChanged.
 */
package billdetails

import app.billing.BillDetailsEvents

private class OnAmountChanged2(private val events: BillDetailsEvents) : Function1<Long, Unit> {
    private fun onAmountChanged2(amount: Long) {
        events.onAmountChanged(amount)
    }

    override fun invoke(p1: Long) {
        onAmountChanged2(p1)
    }
}
