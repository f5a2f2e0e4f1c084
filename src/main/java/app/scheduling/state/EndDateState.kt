/*
 * Holds calendar inputs for choosing a schedule end date.
 */
package app.scheduling.state

data class EndDateState(
    val isConsumed: Boolean,
    val availableDays: List<java.time.LocalDate>,
    val calendarMonthsRange: Int
)
