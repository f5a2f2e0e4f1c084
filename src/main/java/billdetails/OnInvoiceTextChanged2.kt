/*
 * Callback that forwards each invoice text edit unchanged to the events' onInvoiceTextChanged,
 * with no trimming or checks.
 */
package billdetails

import app.billing.BillDetailsEvents

private class OnInvoiceTextChanged2(private val events: BillDetailsEvents) : Function1<String, Unit> {
    private fun onInvoiceTextChanged2(text: String) {
        events.onInvoiceTextChanged(text)
    }

    override fun invoke(p1: String) {
        onInvoiceTextChanged2(p1)
    }
}
