/*
 * Payee selection callback that calls dismissBottomSheet with an action reporting the chosen item
 * through onPayeeSelected, unlike the category and currency callbacks.
 */
package billdetails

import app.billing.BillDetailsEvents
import app.payee.selector.PayeeSelectorItem

private class OnItemSelected(private val events: BillDetailsEvents) : Function1<PayeeSelectorItem, Unit> {
    private fun onItemSelected(item: PayeeSelectorItem) {
        dismissBottomSheet(events) { events.onPayeeSelected(item) }
    }

    override fun invoke(p1: PayeeSelectorItem) {
        onItemSelected(p1)
    }
}
