/*
 * Has the schedule view model build the months once from the passed constraints, then pages
 * through them, each month a title over seven-item rows of weekday headers, days and blank
 * spacers. The circled day comes from the view model's events flow, and a tap stores the day
 * through setStartDate before goToCalendar runs.
 */
package app.payments.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.calendar.CalendarViewModel
import app.calendar.ScheduleRepository
import app.locals.Palette
import java.io.Serializable
import java.time.LocalDate
import widgets.text.Text

/**
 * Month pages of days to pick a payment date from; a picked day that is not excluded goes to
 * [goToCalendar].
 */
@Composable
fun showCalendar(
    nextDate: LocalDate?,
    selectedDate: LocalDate?,
    viewModel: ScheduleRepository?,
    constraintDays: List<Serializable>,
    constraintType: PaymentDaysMode,
    calendarMonthsRange: Int,
    enableDatesBeforeStartDate: Boolean,
    enableWeekendDays: Boolean,
    goToCalendar: (LocalDate) -> Unit,
) {
    // A passed-in viewModel is used as is; only when it is null does Hilt supply a
    // CalendarViewModel.
    val calendar = viewModel ?: hiltViewModel<CalendarViewModel>()
    // Keyed on the view model only, so the schedule loads once per instance; later changes to the
    // other arguments don't reload it.
    LaunchedEffect(calendar) {
        // constraintDays entries that aren't LocalDate are dropped: a list of one LocalDate and
        // one Int passes just the LocalDate.
        calendar.loadSchedule(
            nextDate, selectedDate, constraintDays.filterIsInstance<LocalDate>(), constraintType,
            calendarMonthsRange, enableDatesBeforeStartDate, enableWeekendDays
        )
    }
    val state by calendar.schedule.collectAsState()
    val picked by calendar.events.collectAsState()
    val months = state.data?.months.orEmpty()
    // The count lambda is re-read on recomposition, so the pager grows from zero pages to the
    // month count once the schedule has data.
    val pagerState = rememberPagerState { months.size }
    LaunchedEffect(state.data?.initialMonthDisplayIndex) {
        // With 3 months, index 1 scrolls to the second page; index 5 or null scrolls nowhere.
        state.data?.initialMonthDisplayIndex?.takeIf { it in months.indices }?.let { pagerState.scrollToPage(it) }
    }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
        val month = months[page]
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(text = month.monthTitle, modifier = Modifier.fillMaxWidth(), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            // Columns align only if days comes in whole weeks: 10 items give rows of 7 and 3, and
            // those 3 cells are each a third wide.
            month.days.chunked(7).forEach { week ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    week.forEach { item ->
                        Box(modifier = Modifier.weight(1f).aspectRatio(1f), contentAlignment = Alignment.Center) {
                            when (item) {
                                is CalendarItem.Header -> Text(text = item.header, color = Palette.secondaryText)
                                is CalendarItem.Day -> {
                                    // With no pick yet, picked is null, the let yields null and
                                    // the comparison is false.
                                    val isPicked = picked?.let(item::matchesDate) == true
                                    Text(
                                        text = item.day.toString(),
                                        modifier = Modifier
                                            .background(if (isPicked) Palette.accent else Color.Transparent, CircleShape)
                                            .clickable(enabled = !item.exclude) {
                                                val date = LocalDate.of(item.year, item.month, item.day)
                                                // The view model is told before the caller's
                                                // callback gets the same date.
                                                calendar.setStartDate(date)
                                                goToCalendar(date)
                                            }
                                            .padding(8.dp),
                                        color = if (item.exclude) Palette.disabledText else Palette.primaryText,
                                        fontWeight = if (item.today) FontWeight.Bold else null,
                                    )
                                }
                                // Spacer still fills its weighted cell, keeping later days in
                                // their columns.
                                CalendarItem.Spacer -> Unit
                            }
                        }
                    }
                }
            }
        }
    }
}
