/*
 * When invoked, reads the attachment path from the current UI state and hands it to the events'
 * onFileClick.
 */
package billdetails

import app.billing.BillDetailsEvents
import s0.w1_2

private class PickFile(
    private val state: w1_2<*>,
    private val events: BillDetailsEvents,
) : () -> Unit {
    private fun pickFile() {
        val path = uiStateOf(state).attachment.path
        // If the attachment has no path, nothing is reported.
        if (path != null) {
            events.onFileClick(path)
        }
    }

    override fun invoke() {
        pickFile()
    }
}
