/*
 * Callback that forwards each notes text edit unchanged to the events' onNotesTextChanged, without
 * trimming or checks.
 */
package billdetails

import app.billing.BillDetailsEvents

private class OnNotesTextChanged2(private val events: BillDetailsEvents) : Function1<String, Unit> {
    private fun onNotesTextChanged2(text: String) {
        events.onNotesTextChanged(text)
    }

    override fun invoke(p1: String) {
        onNotesTextChanged2(p1)
    }
}
