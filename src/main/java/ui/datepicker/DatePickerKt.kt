package ui.datepicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import app.bottomsheet.BottomSheetDismiss
import app.core.common.ofString
import app.widgets.ListPicker
import app.widgets.SelectorState
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetCalendarDialogFragment
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Date picker Composable that shows a [BVBottomSheetCalendarDialogFragment] when the dialog is requested.
 *
 * @param key Unique key for this picker instance
 * @param title Title text displayed above the selector
 * @param hint Placeholder hint text when no date is selected
 * @param pickerTitle Title shown in the calendar dialog
 * @param calendarParams Calendar configuration; its selected date gives the initially displayed text
 * @param onDismiss Action run by the selector; [BottomSheetDismiss.Cancelled] opens the calendar dialog
 * @param enabled Whether the picker is enabled
 * @param subtitle Optional subtitle text shown below the title row
 * @param openOnLaunch Whether the dialog should open immediately on first composition
 * @param onDateSelected Callback invoked when user selects a date
 */
@Suppress("LongMethod")
@Composable
fun datePicker(
    key: String,
    title: String,
    hint: String,
    pickerTitle: String,
    calendarParams: BVBottomSheetCalendarParams,
    onDismiss: BottomSheetDismiss = BottomSheetDismiss.Cancelled,
    enabled: Boolean = false,
    subtitle: String? = null,
    openOnLaunch: Boolean = false,
    onDateSelected: (LocalDate) -> Unit
){
    // Get date format from string resources
    val dateFormat = stringResource(R.string.date_format_yyyyMMdd)

    // Formatted selected date, empty if none; starts from calendarParams.selectedDate
    // and is updated when the user picks a date in the dialog.
    var selectedDateText = calendarParams.selectedDate.formatDate(dateFormat)

    val context = LocalContext.current

    // Boolean flag — setting it true triggers dialog opening via the side-effect block below
    val shouldOpenDialog = remember { mutableStateOf(false) }

    // Trigger dialog open on first composition if openOnLaunch is set
    LaunchedEffect(openOnLaunch) {
        // Runs on first composition and again only when openOnLaunch changes, so a later switch to
        // true also opens the dialog.
        if (openOnLaunch) shouldOpenDialog.setDialogOpen(true)
    }

    // Open the dialog as a side effect.
    // Only shows the fragment when shouldOpenDialog is true.
    val isOpen = shouldOpenDialog.isDialogOpen()
    LaunchedEffect(isOpen) {
        // The fragment's dismiss resets the flag to false, which lets a later true restart this
        // effect. Setting true while it is already true changes no key and opens nothing. It acts
        // on its key, not the live flag: openOnLaunch sets the flag before a first-frame effect runs.
        if (isOpen) {
            val fragment = BVBottomSheetCalendarDialogFragment.newInstance(R.string.date_picker_action, pickerTitle, calendarParams)
            // The context must be a FragmentActivity; any other host makes this cast throw
            // ClassCastException.
            fragment.showInActivity(
                context as FragmentActivity,
                onDismiss = { shouldOpenDialog.setDialogOpen(false) },
                onClick = { date ->
                    onDateSelected(date)
                    selectedDateText = date.formatDate(dateFormat)
                }
            )
        }
    }

    // formatDate gives an empty string for a null date, so empty text means nothing is selected
    // and the hint is shown.
    val selectorState: SelectorState = if (selectedDateText.isNotEmpty()) {
        SelectorState.Selection.SelectedState(bottomSheetItem = BottomSheetItem(id = "", title = selectedDateText))
    } else {
        SelectorState.Selection.SelectableState(
            hint = hint
        )
    }

    // Selector action: does nothing, runs the custom callback, or opens the calendar dialog.
    val handleDismiss = remember(onDismiss) {
        {
            // shouldOpenDialog is remembered, so this lambda captures the same state across
            // recompositions.
            when (onDismiss) {
                // With Dismissed the selector never opens the dialog; only openOnLaunch can.
                BottomSheetDismiss.Dismissed -> Unit
                is BottomSheetDismiss.CustomCallback -> onDismiss.callback()
                BottomSheetDismiss.Cancelled -> shouldOpenDialog.setDialogOpen(true)
            }
        }
    }

    ListPicker(
        key = key,
        label = title.ofString(),
        value = subtitle,
        selectionMode = selectorState,
        onClick = if (enabled) handleDismiss else null
    )
}

private fun MutableState<Boolean>.readDialogOpen(): Boolean = value

private fun MutableState<Boolean>.updateDialogOpen(isOpen: Boolean) {
    value = isOpen
}

/**
 * Reading value during composition subscribes to the state, so a change recomposes and gives the
 * LaunchedEffect a new key.
 */
private fun MutableState<Boolean>.isDialogOpen(): Boolean {
    return readDialogOpen()
}

private fun MutableState<Boolean>.setDialogOpen(isOpen: Boolean) {
    updateDialogOpen(isOpen)
}

/**
 * ofPattern throws IllegalArgumentException on an invalid pattern.
 */
private fun LocalDate?.formatDate(pattern: String): String {
    return this?.format(DateTimeFormatter.ofPattern(pattern)) ?: ""
}
