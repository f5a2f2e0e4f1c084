/*
 * Callback that forwards the chosen currency string unchanged to the events' onCurrencySelected;
 * no sheet handling happens here.
 */
package billdetails

import app.billing.BillDetailsEvents

private class OnCurrencySelected2(private val events: BillDetailsEvents) : Function1<String, Unit> {
    private fun onCurrencySelected2(currency: String) {
        events.onCurrencySelected(currency)
    }

    override fun invoke(p1: String) {
        onCurrencySelected2(p1)
    }
}
