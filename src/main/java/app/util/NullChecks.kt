/*
 * Treat null numbers as zero: orZero substitutes zero, and hasNonZeroValue needs a value that is
 * both non-null and non-zero.
 */
package app.util

val Double?.hasNonZeroValue: Boolean
    get() = this.isZeroOrNull.not()

val Long?.hasNonZeroValue: Boolean
    get() = this.isZeroOrNull.not()

/**
 * The double is truncated toward zero first, so 0.7 gives false and 1.2 gives true.
 */
fun Double?.hasNonZeroLong(): Boolean = this?.toLong().hasNonZeroValue

val Double?.isZeroOrNull: Boolean
    get() = this == null || this == 0.0

val Long?.isZeroOrNull: Boolean
    get() = this == null || this == 0L

val Double?.orZero: Double
    get() = this ?: 0.0

val Long?.orZero: Long
    get() = this ?: 0L

val Int?.orZero: Int
    get() = this ?: 0
