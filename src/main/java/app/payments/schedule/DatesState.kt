/*
 * Holds the months to show and, optionally, which month index to display first.
 */
package app.payments.schedule

data class DatesState(
    val months: List<CalendarMonth>,
    val initialMonthDisplayIndex: Int? = null,
)
