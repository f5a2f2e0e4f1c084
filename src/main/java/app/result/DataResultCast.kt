package app.result

/**
 * The same result seen with its success type [T]; unchecked, as for a result taken from a mixed list.
 */
@Suppress("UNCHECKED_CAST")
fun <T> DataResult<*>.castTo(): DataResult<T>? = this as? DataResult<T>
