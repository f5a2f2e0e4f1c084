package app.conversation.mapping

// ---- List mapping helpers ---------------------------------------------------------------------

/**
 * Maps each element of the given [input] list of type [T] via its provided [mapSingle] function.
 * @return a mapped list of type [R]
 */
fun <T, R> mapList(input: List<T>, mapSingle: (T) -> R): List<R> {
    // Keeps input order and size; empty input gives an empty list.
    return input.map(mapSingle)
}

/**
 * Applies [mapSingle] to each item of [input] together with its index, returning a mapped list.
 */
fun <T, R> mapIndexedList(input: List<T>, mapSingle: (T, Int) -> R): List<R> {
    // The index passed is the zero-based position of the item.
    return input.mapIndexed { index, item -> mapSingle(item, index) }
}
