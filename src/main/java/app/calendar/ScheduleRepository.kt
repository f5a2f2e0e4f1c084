/*
 * Exposes the months offered for picking a payment date, wrapped in AsyncState, and the picked
 * date. loadSchedule returns nothing; its result arrives through schedule. That result is shaped
 * by the start and selected dates, the constraint days and their mode, the month count, and the
 * past and weekend flags.
 */
package app.calendar

import app.core.common.AsyncState
import app.payments.schedule.DatesState
import app.payments.schedule.PaymentDaysMode
import java.time.LocalDate
import kotlinx.coroutines.flow.StateFlow

/**
 * The calendar months offered for picking a payment date, and the date picked.
 */
interface ScheduleRepository {
    val schedule: StateFlow<AsyncState<DatesState>>

    val events: StateFlow<LocalDate?>

    fun setStartDate(selectedDate: LocalDate)

    fun loadSchedule(
        startDate: LocalDate?,
        selectedDate: LocalDate?,
        constraintDays: List<LocalDate>,
        constraintType: PaymentDaysMode,
        monthCount: Int,
        allowPast: Boolean,
        allowWeekends: Boolean
    )
}
