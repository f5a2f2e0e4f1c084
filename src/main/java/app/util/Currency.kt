/*
 * Converts between whole cents and dollar doubles and builds display strings, with null inputs
 * treated as zero through orZero. formatCents, formatAmount and formatParsedAmount share one
 * US-locale currency formatter and always print a dollar sign. formatWithCode instead prefixes the
 * symbol found through currencyByCode.
 */
package app.util

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToLong

private val usdFormatter: NumberFormat =
    NumberFormat.getCurrencyInstance(Locale.US).apply {
        maximumFractionDigits = 2
    }

fun centsToDollars(amountCents: Long): Double = amountCents.toDouble() / 100

@JvmName("centsToDollarsOf")
fun Long.centsToDollars(): Double = centsToDollars(this)

fun formatCents(amountCents: Long?): String =
    (amountCents.orZero.toDouble() / 100).formatAmount()

fun Long?.centsToDollarsOrZero(): Double = this?.let { centsToDollars(this) }.orZero

/**
 * roundToLong absorbs floating-point error: 19.99 * 100 is 1998.999..., which rounds to 1999
 * cents.
 */
fun Double.dollarsToCents(): Long = (this * 100).roundToLong()

fun Double?.dollarsToCentsOrZero(): Long = this?.dollarsToCents().orZero

// Returns null for a missing or unknown currency code.
fun currencyByCode(currency: String?): Currency? =
    if (currency.isNullOrEmpty()) {
        null
    } else {
        try {
            Currency.getInstance(currency)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

fun String?.currencySymbol(): String = currencyByCode(this)?.symbol.orEmpty()

fun Double.formatAmount(): String = usdFormatter.format(this)

fun String?.formatParsedAmount(): String = this?.toDoubleOrNull()?.formatAmount().orEmpty()

fun String?.parseAmountOrZero(): Double = this?.toDoubleOrNull().orZero

private fun Double.formatDecimals(digits: Int): String = "%.${digits}f".format(this)

/**
 * An unknown or null-mapped code leaves the symbol empty, so only the two-decimal number remains.
 */
fun Double.formatWithCode(currencyCode: String): String =
    "${currencyCode.currencySymbol()}${formatDecimals(2)}"
