/*
 * Callback that switches the page to the PayeeSelector state through setPageState with the events.
 */
package billdetails

import app.billing.BillDetailsEvents

private class OpenPayeeSelector(private val events: BillDetailsEvents) : () -> Unit {
    private fun openPayeeSelector() {
        setPageState(events, BillDetailsState.PayeeSelector)
    }

    override fun invoke() {
        openPayeeSelector()
    }
}
