/*
 * Formats chat message times and compares epoch-millisecond timestamps. formatTimestamp gives a
 * relative day label for today or yesterday, a weekday for up to seven days apart, and a month and
 * day beyond that. Each form ends with a 12-hour clock time. The date patterns take their locale
 * from LocaleProvider.
 */
package chat.feed

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

object TimeFormatter {

    /**
     * Truncates each time to whole days since the epoch before subtracting, so 23:00 and 01:00 on
     * the next UTC day count as one day apart.
     */
    private fun daysBetween(time1: Long, time2: Long): Int {
        return (TimeUnit.DAYS.convert(time2, TimeUnit.MILLISECONDS) -
                TimeUnit.DAYS.convert(time1, TimeUnit.MILLISECONDS)).toInt()
    }

    private fun isWithinWeek(time1: Long, time2: Long): Boolean {
       return daysBetween(time1, time2) <= 7
    }

    private fun isYesterday(time1: Long): Boolean {
        // Shifting the time forward by a day makes it land on today exactly when it was yesterday.
        val twentyFourHourAgo = time1 + 24 * 60 * 60 * 1000
        return DateUtils.isToday(twentyFourHourAgo)
    }

    fun secondsBetween(time1: Long, time2: Long): Int {
        return (TimeUnit.SECONDS.convert(time2, TimeUnit.MILLISECONDS) -
                TimeUnit.SECONDS.convert(time1, TimeUnit.MILLISECONDS)).toInt()
    }

    fun isDifferentDay(time1: Long, time2: Long): Boolean {
        val calendar = Calendar.getInstance().apply { timeInMillis=time1 }
        val targetCalendar = Calendar.getInstance().apply { timeInMillis=time2 }

        // The year and the day of the year are both compared.
        return calendar.get(Calendar.YEAR) != targetCalendar.get(Calendar.YEAR) ||
                calendar.get(Calendar.DAY_OF_YEAR).compareTo(
                targetCalendar.get(Calendar.DAY_OF_YEAR)
        ) != 0
    }

    fun isToday(date: Long): Boolean {
        return DateUtils.isToday(date)
    }

    /**
     * A time1 later than time2 gives a negative count, which is also under 5 and returns true.
     */
    fun  isRecent(time1: Long, time2: Long = Date().time): Boolean {
        return secondsBetween(time1, time2) < 5
    }

    /**
     * For example, 61 seconds gives 2 and 60 gives 1.
     */
    fun toMinutesRoundedUp(seconds: Int): Int {
        return (ceil(seconds.toDouble() / 60).toInt())
    }

    fun formatTimestamp(timestamp: Long, now: Long = Date().time): String {
        return when {
            isToday(timestamp) || isYesterday(timestamp) -> {
                DateUtils.getRelativeTimeSpanString(
                    timestamp,
                    now,
                    DateUtils.DAY_IN_MILLIS
                ).toString() + " - " + formatTime(timestamp)
            }
            // Reached only for times that are neither today nor yesterday. Times exactly seven
            // days apart still take the weekday form.
            isWithinWeek(timestamp, now) -> {
                val dayName = SimpleDateFormat("EEE - hh:mm aa", LocaleProvider.getDefaultLocale())
                dayName.format(Date(timestamp))
            }
            else -> {
                val dateString = SimpleDateFormat("MMM d - hh:mm aa", LocaleProvider.getDefaultLocale())
                dateString.format(Date(timestamp))
            }
        }
    }

    fun formatTime(timestamp: Long): String {
        val sdf = SimpleDateFormat("hh:mm aa", LocaleProvider.getDefaultLocale())
        return sdf.format(Date(timestamp))
    }
}
