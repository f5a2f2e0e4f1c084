/*
 * Schedule screen options: frequency items, duration items that may be null rather than empty, and
 * the start date calendar settings.
 */
package app.payment.model

import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

data class ScreenState(
    val availableFrequencies: List<BottomSheetItem>,
    val durationOptions: List<BottomSheetItem>?,
    val startDateCalendarInfo: BVBottomSheetCalendarParams
)
