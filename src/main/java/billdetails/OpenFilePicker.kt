/*
 * Callback that switches the page to the FilePicker state through setPageState with the events.
 */
package billdetails

import app.billing.BillDetailsEvents

private class OpenFilePicker(private val events: BillDetailsEvents) : () -> Unit {
    private fun openFilePicker() {
        setPageState(events, BillDetailsState.FilePicker)
    }

    override fun invoke() {
        openFilePicker()
    }
}
