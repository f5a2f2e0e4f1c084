package app.scheduling.state

/**
 * Both lists are untyped, so readers must know the element type stored.
 */
internal data class EndDateState(
    val isConsumed: Boolean,
    val availableDays: List<*>,
    val calendarMonthsRange: Int
)
