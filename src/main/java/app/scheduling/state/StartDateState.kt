/*
 * Holds the earliest start date, disabled calendar days and months shown.
 */
package app.scheduling.state

import java.time.LocalDate

data class StartDateState(
    val firstAvailableDate: LocalDate,
    val calendarDisabledDays: List<LocalDate>,
    val calendarMonthsRange: Int
)
