/*
 * Lets callers write String.emptyString() to get the companion's empty value.
 */
package app.util

fun String.Companion.emptyString(): String = empty
