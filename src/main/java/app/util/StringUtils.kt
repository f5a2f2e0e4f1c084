/*
 * String helpers that skip null or empty receivers, plus masking, phone formatting and
 * first-letter capitalization.
 */
package app.util

import java.util.Locale

/**
 * The block runs only when the string has content, and the receiver is returned unchanged so calls
 * can chain.
 */
inline fun String?.onNotEmpty(block: String.() -> Unit): String? {
    this?.takeIf { it.isNotNullOrEmpty }?.run(block)
    return this
}

inline fun List<String>.lastNonEmpty(): String =
    findLast { it.isNotEmpty() }.orEmpty()

inline val String.Companion.empty get() = ""

fun String.Companion.empty(): String = empty

val String?.isNotNullOrEmpty get() = isNullOrEmpty().not()

@JvmName("isNotNullOrEmptyCall")
fun String?.isNotNullOrEmpty(): Boolean = isNotNullOrEmpty

/**
 * Keeps the last four characters after three dots, so "123456789" gives "...6789" and null gives
 * "...".
 */
fun String?.masked(): String = "..." + this?.takeLast(4).orEmpty()

inline fun String?.mapIfNotEmpty(block: String.() -> String?): String? =
    this?.takeIf { it.isNotNullOrEmpty }?.run(block)

fun String.formatPhoneNumber(): String = replace("(\\d{3})(\\d{3})(\\d{4})".toRegex(), "($1) $2-$3")

fun String.capitalizeFirst(): String = this.replaceFirstChar {
    if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString()
}
