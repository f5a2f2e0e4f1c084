/*
 * Models calendar grid entries: text headers, blank spacers, and dated day cells.
 */
package app.payments.schedule

import java.time.LocalDate

sealed class CalendarItem {
    data class Header(val header: String) : CalendarItem()

    data class Day(
        val year: Int,
        val month: Int,
        val day: Int,
        val today: Boolean,
        val exclude: Boolean,
    ) : CalendarItem() {

        fun matchesDate(date: LocalDate): Boolean {
            // Compares month with monthValue, so stored months must run 1 to 12.
            return year == date.year && month == date.monthValue && day == date.dayOfMonth
        }
    }

    object Spacer : CalendarItem()
}
