/*
 * Extension helpers that render dates as fixed-pattern strings, label a day of the month with its
 * ordinal suffix and test for weekends; a null date yields an empty label.
 */
package app.util

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun LocalDate?.dayWithSuffix(): String = this?.let {
    val suffix = when {
        // Days 4 to 20 take "th" so that 11, 12 and 13 avoid st, nd and rd; after that the last
        // digit decides, so 22 gives "22nd" and 31 gives "31st".
        dayOfMonth in 4..20 -> "th"
        else -> when (dayOfMonth % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }
    "$dayOfMonth$suffix"
}.orEmpty()

fun LocalDate.isWeekend() = dayOfWeek == DayOfWeek.SATURDAY || dayOfWeek == DayOfWeek.SUNDAY

fun LocalDate.formatIsoDate(): String = format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

fun LocalDate.formatMonthDay(): String = format(DateTimeFormatter.ofPattern("MMMM dd"))

fun LocalDate.formatUsDate(): String = format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))

fun LocalDateTime.formatUsDateTime(): String =
    format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))

fun LocalDate.formatDashedDate(): String = format(DateTimeFormatter.ofPattern("MM-dd-yyyy"))
