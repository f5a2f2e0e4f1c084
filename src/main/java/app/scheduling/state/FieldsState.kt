package app.scheduling.state

/**
 * A null durationOptions is a distinct value from an empty list.
 */
internal data class FieldsState(
    val availableFrequencies: List<*>,
    val durationOptions: List<*>? = null
)
