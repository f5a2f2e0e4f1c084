/*
 * Picker result callback that calls dismissBottomSheet with an action that delivers the picked
 * files through onFilesPicked.
 */
package billdetails

import app.billing.BillDetailsEvents
import app.files.picker.PickedFiles

private class OnAttachmentPicked(private val events: BillDetailsEvents) : Function1<PickedFiles?, Unit> {
    private fun onAttachmentPicked(picked: PickedFiles?) {
        dismissBottomSheet(events) {
            // A null result reports nothing, but dismissBottomSheet is still called.
            if (picked != null) {
                events.onFilesPicked(picked)
            }
        }
    }

    override fun invoke(p1: PickedFiles?) {
        onAttachmentPicked(p1)
    }
}
