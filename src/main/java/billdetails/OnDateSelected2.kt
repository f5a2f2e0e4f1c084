/*
 * Callback that forwards the picked LocalDate unchanged to the events' onDateSelected; it neither
 * validates nor dismisses anything.
 */
package billdetails

import app.billing.BillDetailsEvents
import java.time.LocalDate

private class OnDateSelected2(private val events: BillDetailsEvents) : Function1<LocalDate, Unit> {
    private fun onDateSelected2(date: LocalDate) {
        events.onDateSelected(date)
    }

    override fun invoke(p1: LocalDate) {
        onDateSelected2(p1)
    }
}
