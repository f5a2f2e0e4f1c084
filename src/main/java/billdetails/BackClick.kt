/*
 * Back handler that passes onSheetBack to dismissBottomSheet as the action to run with the
 * dismissal.
 */
package billdetails

import app.billing.BillDetailsEvents

private class BackClick(private val events: BillDetailsEvents) : () -> Unit {
    private fun backClick() {
        dismissBottomSheet(events) { events.onSheetBack() }
    }

    override fun invoke() {
        backClick()
    }
}
