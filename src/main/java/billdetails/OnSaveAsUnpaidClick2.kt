/*
 * Click callback that only forwards the save-as-unpaid tap to the events' onSaveAsUnpaidClick,
 * with no arguments.
 */
package billdetails

import app.billing.BillDetailsEvents

private class OnSaveAsUnpaidClick2(private val events: BillDetailsEvents) : () -> Unit {
    private fun onSaveAsUnpaidClick2() {
        events.onSaveAsUnpaidClick()
    }

    override fun invoke() {
        onSaveAsUnpaidClick2()
    }
}
