/*
 * Extension forms that pass a nullable Boolean on to the matching BooleanUtilsKt helpers.
 */
package app.util

fun Boolean?.toBooleanOrFalse(): Boolean = BooleanUtilsKt.toBooleanOrFalse(this)

fun Boolean?.toBooleanOrTrue(): Boolean = BooleanUtilsKt.toBooleanOrTrue(this)
