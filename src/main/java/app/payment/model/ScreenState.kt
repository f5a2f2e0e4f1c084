package app.payment.model

import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams

/**
 * durationOptions may be null, while availableFrequencies is always a list.
 */
data class ScreenState(
    val availableFrequencies: List<Frequency>,
    val durationOptions: List<DurationModel>?,
    val startDateCalendarInfo: BVBottomSheetCalendarParams
)
