/*
 * Callback that closes the bottom sheet through closeBottomSheet with the events, and does nothing
 * else.
 */
package billdetails

import app.billing.BillDetailsEvents

private class DismissAndRefresh(private val events: BillDetailsEvents) : () -> Unit {
    private fun dismissAndRefresh() {
        closeBottomSheet(events)
    }

    override fun invoke() {
        dismissAndRefresh()
    }
}
