/*
 * ifNotEmpty runs its block only for a non-null, non-empty list; otherwise it returns null.
 */
package app.util

fun List<*>?.isNotEmpty(): Boolean = this.isNullOrEmpty().not()

inline fun <T, R> List<T>?.ifNotEmpty(block: (List<T>) -> R): R? =
    this.takeIf { it.isNotEmpty() }?.let { block(it) }
