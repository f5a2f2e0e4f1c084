/*
 * Shows a bottom-sheet calendar for picking a date and passes the chosen `LocalDate` to a
 * caller-supplied click callback. `newInstance` stores the title and `BVBottomSheetCalendarParams`
 * in the arguments bundle, and `createContentState` reads the params back under the same key.
 * `showInActivity` registers the dismiss and click callbacks before showing the sheet.
 * `renderContent` passes the params to `showCalendar`, and a tapped date goes to the click
 * callback before the sheet closes.
 */
package com.belrano.app.widgets.bottomSheet.fragments

import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import app.payments.schedule.showCalendar
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate

@AndroidEntryPoint
class BVBottomSheetCalendarDialogFragment : Hilt_BVBottomSheetCalendarDialogFragment<LocalDate, BVBottomSheetCalendarParams>() {

    @Composable
    override fun renderContent(key: String, content: BVBottomSheetCalendarParams) {
        val startDate = content.startDate
        val selectedDate = content.selectedDate
        val constraintDays = content.constraintDays
        val constraintType = content.constraintType
        val calendarMonthsRange = content.calendarMonthsRange
        val enableDatesBeforeStartDate = content.enableDatesBeforeStartDate
        val enableWeekendDays = content.enableWeekendDays

        // Forwards the picked date to the click listener and closes the sheet
        val onDateSelected = remember(this) {
            { date: LocalDate ->
                getContentBuilder()?.invoke(date)
                // Unlike `dismiss`, this does not throw if the fragment's state has already been
                // saved.
                dismissAllowingStateLoss()
            }
        }

        // The params' `startDate` is passed as `nextDate`, and the third positional argument is
        // null.
        showCalendar(
            nextDate = startDate,
            selectedDate = selectedDate,
            null,
            constraintDays = constraintDays,
            constraintType = constraintType,
            calendarMonthsRange = calendarMonthsRange,
            enableDatesBeforeStartDate = enableDatesBeforeStartDate,
            enableWeekendDays = enableWeekendDays,
            goToCalendar = onDateSelected,
        )
    }

    /**
     * API 33 and above use the typed `getParcelable` overload, while older versions use the
     * deprecated untyped one. Returns null when no arguments are set.
     */
    override fun createContentState(): BVBottomSheetCalendarParams? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("extra_key_bottom_sheet_data", BVBottomSheetCalendarParams::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("extra_key_bottom_sheet_data")
        }
    }

    /**
     * Both callbacks are stored before `show`, so a tapped date reaches `onClick`.
     */
    fun showInActivity(activity: FragmentActivity, onDismiss: () -> Unit, onClick: (LocalDate) -> Unit) {
        setOnDismissCallback(onDismiss)
        setContentBuilder(onClick)
        show(activity.supportFragmentManager, BVBottomSheetCalendarDialogFragment::class.java.simpleName)
    }

    companion object {
        fun newInstance(titleId: Int, title: String, calendarParams: BVBottomSheetCalendarParams) =
            BVBottomSheetCalendarDialogFragment().apply {
                arguments = Bundle().apply {
                    putBottomSheetArgs(this, titleId, title)
                    // The key must match the one read in `createContentState`.
                    putParcelable("extra_key_bottom_sheet_data", calendarParams)
                }
            }
    }
}
