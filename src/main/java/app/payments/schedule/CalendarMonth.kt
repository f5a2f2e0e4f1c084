/*
 * Groups one month's title and its ordered grid entries under a year and month.
 */
package app.payments.schedule

data class CalendarMonth(
    val year: Int,
    val month: Int,
    val monthTitle: String,
    val days: List<CalendarItem>,
)
