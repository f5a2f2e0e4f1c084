/*
 * Click callback that only forwards the save-and-send-payment tap to the events'
 * onSaveAndSendPaymentClick, taking no arguments.
 */
package billdetails

import app.billing.BillDetailsEvents

private class OnSaveAndSendPaymentClick2(private val events: BillDetailsEvents) : () -> Unit {
    private fun onSaveAndSendPaymentClick2() {
        events.onSaveAndSendPaymentClick()
    }

    override fun invoke() {
        onSaveAndSendPaymentClick2()
    }
}
