/*
 * Renders a form date picker, with a time picker as well when the input holds a date-time, and
 * writes the chosen value back into the DatePickerInput as a formatted string. The public
 * composable parses the input's value (or its start date), minimum and maximum with the input's
 * own format and passes them on as UTC milliseconds. The private composable limits selectable days
 * to those bounds, joins the picked day with the picked hour and minute, and stores the formatted
 * result in input.value whenever it composes. All parsing and formatting goes through one helper
 * that works in UTC and turns any exception into null.
 */
package ui.form.inputs

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.DatePickerInput
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.ValidationError
import chat.feed.LocaleProvider
import theme.branding
import validation.message
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FormDatePicker(
    input: DatePickerInput,
    selectedDateMillis: Long?,
    minDateMillis: Long?,
    maxDateMillis: Long?,
    error: ValidationError?
) {
    val dateState = rememberDatePickerState(
        initialSelectedDateMillis = selectedDateMillis,
        initialDisplayMode = DisplayMode.Picker,
        selectableDates = object : SelectableDates {
        override fun isSelectableDate(utcTimeMillis: Long): Boolean {
            // A null bound leaves that side open, and both comparisons are inclusive, so a day
            // equal to a bound can still be picked.
            val isAfterOrEqualMinDate = minDateMillis?.let { minDate ->
                utcTimeMillis >= minDate
            } ?: true
            val isBeforeOrEqualMaxDate = maxDateMillis?.let { maxDate ->
                utcTimeMillis <= maxDate
            } ?: true
            return isAfterOrEqualMinDate && isBeforeOrEqualMaxDate
        }
    })

/**
 * If there is a time picker attached to date picker then the input value needs to be combined with time.
 */
    val timeState = rememberTimePickerState()

    // The hour and minute are read from the time state even when no time picker is shown, so its
    // initial values are applied in that case too.
    val date = timeState.run {
        val date = dateState.selectedDateMillis
        if (date != null) {
            val calendar = Calendar.getInstance()
            // The DatePicker reports the day as UTC midnight, so using UTC here keeps the day from
            // shifting; for example, day 86,400,000 with 14:30 gives 86,400,000 + 50,400,000 +
            // 1,800,000 = 138,600,000.
            calendar.timeZone = TimeZone.getTimeZone("UTC")
            calendar.timeInMillis = date
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            Date(calendar.timeInMillis).formatDate(input.dateOrTimeFormat)
        } else {
            null
        }
    }
    // This runs during composition, so input.value follows the pickers and becomes null while no
    // day is selected.
    input.value = date

    DatePicker(
        state = dateState, title = null, headline = null, showModeToggle = false, colors = DatePickerDefaults.colors(
            titleContentColor = MaterialTheme.branding.colors.accent,
        )
    )

    if (input.isDateTimeValue) {
        TimePicker(state = timeState)
    }

    val errorMessage = error?.message(LocalContext.current)
    if (errorMessage != null) {
        Text(text = errorMessage, color = MaterialTheme.colorScheme.error)
    }
}

@Composable
fun FormDatePickerInput(dateInput: DatePickerInput, error: ValidationError?) {

    // startDate is used only when value is null or fails to parse with the format.
    val selectedDate = dateInput.value.parseDate(dateInput.dateOrTimeFormat) ?: dateInput.startDate.parseDate(
        dateInput.dateOrTimeFormat
    )

    val selectedDateMillis = selectedDate?.time

    val minDate = dateInput.minimumDate.parseDate(dateInput.dateOrTimeFormat)
    val minDateMillis = minDate?.time

    val maxDate = dateInput.maximumDate.parseDate(dateInput.dateOrTimeFormat)
    val maxDateMillis = maxDate?.time

    FormDatePicker(dateInput, selectedDateMillis, minDateMillis, maxDateMillis, error)
}

/**
 * A bad pattern or unparseable text yields null instead of throwing, so the picker just opens with
 * no initial selection or without that bound.
 */
private fun <T : Any> parseWithFormat(dateFormat: String, block: (SimpleDateFormat) -> T?): T? = try {
    SimpleDateFormat(dateFormat, LocaleProvider.getDefaultLocale()).run {
        timeZone = TimeZone.getTimeZone("UTC")
        block(this)
    }
} catch (e: Exception) {
    null
}

private fun String?.parseDate(dateFormat: String): Date? = this?.let { text -> parseWithFormat(dateFormat) { it.parse(text) } }
private fun Date?.formatDate(dateFormat: String): String? = this?.let { date -> parseWithFormat(dateFormat) { it.format(date) } }
