/*
 * Builds the month grids a date picker shows and publishes them with the current selection through
 * two state flows. Until the first load, the grid flow holds one placeholder month of headers and
 * blank cells. loadSchedule cancels any build still running, then emits a loading state. It builds
 * the months on the default dispatcher and emits them with the index of the month holding the
 * selected date, then emits that date. Each month is a 49-cell grid: 7 weekday headers, leading
 * spacers, the days, then trailing spacers. Whether a day is disabled depends on the past and
 * weekend flags and on the constraint list and its mode.
 */
package app.calendar


import com.belrano.app.R
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitLoading
import app.dispatch.DispatcherProvider
import app.payments.schedule.CalendarItem
import app.payments.schedule.CalendarMonth
import app.payments.schedule.DatesState
import app.payments.schedule.PaymentDaysMode
import app.ui.base.BaseViewModel
import app.util.isWeekend
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CalendarViewModel(
    private val applicationContext: Context,
    private val dispatcher: DispatcherProvider
) : BaseViewModel(), ScheduleRepository {

    /**
     * 42 spacers are six rows of seven, so with the 7 headers the placeholder has 49 cells, the
     * same as a built month.
     */
    private val blankDays: List<CalendarItem> = List(42) { CalendarItem.Spacer }

    /**
     * Year 0 and month 0 match no real date, so a selected date never finds this placeholder.
     */
    private val months = listOf(CalendarMonth(0, 0, "", weekdayLabels(applicationContext) + blankDays))

    private val calendarState = MutableStateFlow<AsyncState<DatesState>>(
        AsyncState.Data(DatesState(months))
    )

    private val selectedDateFlow = MutableStateFlow<LocalDate?>(null)

    override val schedule get() = calendarState
    override val events get() = selectedDateFlow

    private var calendarJob: Job? = null

    override fun setStartDate(selectedDate: LocalDate) {
        viewModelScope.launch { events.emit(selectedDate) }
    }

    override fun loadSchedule(
        startDate: LocalDate?,
        selectedDate: LocalDate?,
        constraintDays: List<LocalDate>,
        constraintType: PaymentDaysMode,
        monthCount: Int,
        allowPast: Boolean,
        allowWeekends: Boolean
    ) {
        // Cancelling first stops an older build from emitting its result after a newer one.
        calendarJob?.cancel()
        calendarJob = viewModelScope.launch(dispatcher.default) {
            // This refers to the placeholder field, because the local months is declared below, so
            // the loading state always carries the blank grid.
            schedule.emitLoading(DatesState(months))

            val months = buildCalendarMonths(
                startDate,
                monthCount,
                constraintDays,
                constraintType,
                allowPast,
                allowWeekends
            )
            var initialDisplayIndex : Int? = null
            selectedDate?.let { date ->
                val initialDateMonth =
                    months.find { month -> date.year == month.year && date.monthValue == month.month }
                // The index is -1 when the selected date falls outside the built range, and it
                // stays null when no date is selected.
                initialDisplayIndex = months.indexOf(initialDateMonth)
            }

            months.let { schedule.emitData(DatesState(it, initialDisplayIndex)) }
            // The date is emitted after the grid, so observers receive the months before the
            // selection.
            events.emit(selectedDate)
        }
    }

    private fun buildDay(
        date: LocalDate,
        excluded: Boolean,
        today: LocalDate,
        constraintDays: List<LocalDate>,
        constraintType: PaymentDaysMode
    ): CalendarItem.Day {
        val isToday = today.year == date.year && today.monthValue == date.monthValue && today.dayOfMonth == date.dayOfMonth
        var isDisabled = constraintDays.contains(date)
        // An excluded day is always disabled. Otherwise, in ENABLED_DAYS mode the list names the
        // only selectable days, and in DISABLED_DAYS mode it names the blocked ones.
        val disabled = if (excluded) excluded else when(constraintType) {
            PaymentDaysMode.ENABLED_DAYS -> !isDisabled
            PaymentDaysMode.DISABLED_DAYS -> isDisabled
        }

        return CalendarItem.Day(date.year, date.monthValue, date.dayOfMonth, isToday, disabled)
    }

    private fun buildCalendarMonths(
        startDate: LocalDate?,
        monthCount: Int,
        constraintDays: List<LocalDate>,
        constraintType: PaymentDaysMode,
        allowPast: Boolean,
        allowWeekends: Boolean
    ): List<CalendarMonth> {
        val result = mutableListOf<CalendarMonth>()
        // Only the year and month of monthDate drive the grid, because days are taken through
        // withDayOfMonth.
        var monthDate = startDate?.let { date ->
            YearMonth.of(date.year, date.month).atDay(date.dayOfMonth)
        } ?: YearMonth.now().atDay(1)
        val today = LocalDate.now()

        // Build each month independently
        repeat(monthCount) {

            // Start weekday: Sunday=1
            val startWeekday = toSundayFirstIndex(monthDate.withDayOfMonth(1).dayOfWeek)
            // This reduces to startWeekday - 1. A month starting on Wednesday has index 4, which
            // gives 3 spacers.
            val leadingSpacers = 7 - (8 - startWeekday)

            val days = mutableListOf<CalendarItem>()

            // Weekday labels
            days += weekdayLabels(applicationContext)

            // Leading blank slots
            repeat(leadingSpacers) { days += CalendarItem.Spacer }

            // Actual dates
            for (day in 1..monthDate.lengthOfMonth()) {
                val date = monthDate.withDayOfMonth(day)
                // Days before startDate are past when it is given, so the first month is blocked
                // up to it, not up to today.
                val past = date.isBefore(startDate ?: today)
                // A past day with allowPast set still falls through to the weekend check.
                val disableDate = if (!allowPast && past) true else if (allowWeekends) false else date.isWeekend()

                days += buildDay(date, disableDate, today, constraintDays, constraintType)
            }

            // Fill trailing blanks to always reach 49 cells
            val trailing = 49 - days.size
            repeat(trailing) { days += CalendarItem.Spacer }

            result +=
                CalendarMonth(
                    year = monthDate.year,
                    month = monthDate.monthValue,
                    monthTitle = monthDate.format(monthYearFormatter),
                    days = days
                )

            monthDate = monthDate.plusMonths(1)
        }

        return result
    }

    /** Convert Java DayOfWeek to a Sunday-first index (1..7). */
    private fun toSundayFirstIndex(week: DayOfWeek): Int = when (week) {
        DayOfWeek.SUNDAY -> 1
        DayOfWeek.MONDAY -> 2
        DayOfWeek.TUESDAY -> 3
        DayOfWeek.WEDNESDAY -> 4
        DayOfWeek.THURSDAY -> 5
        DayOfWeek.FRIDAY -> 6
        DayOfWeek.SATURDAY -> 7
    }

    /**
     * Headers run Sunday first, matching the column order from toSundayFirstIndex.
     */
    private fun weekdayLabels(context: Context): List<CalendarItem.Header> {
        val sun = context.getString(R.string.sunday)
        val mon = context.getString(R.string.monday)
        val tue = context.getString(R.string.tuesday)
        val wed = context.getString(R.string.wednesday)
        val thu = context.getString(R.string.thursday)
        val fri = context.getString(R.string.friday)
        val sat = context.getString(R.string.saturday)

        return listOf(
            CalendarItem.Header(sun),
            CalendarItem.Header(mon),
            CalendarItem.Header(tue),
            CalendarItem.Header(wed),
            CalendarItem.Header(thu),
            CalendarItem.Header(fri),
            CalendarItem.Header(sat),
        )
    }

    private companion object {
        private val monthYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy")
    }
}
