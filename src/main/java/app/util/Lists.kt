package app.util

fun List<*>?.isNotEmpty(): Boolean = this.isNullOrEmpty().not()

/**
 * Runs block only for a non-null, non-empty list; otherwise returns null.
 */
inline fun List<*>?.ifNotEmpty(block: (List<*>) -> Any): Any? =
    this.takeIf { it.isNotEmpty() }?.let { block(it) }
