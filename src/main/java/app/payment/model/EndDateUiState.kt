/*
 * Carries the end date calendar sheet settings plus an isConsumed flag.
 */
package app.payment.model

import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams

data class EndDateUIState(
    val isConsumed: Boolean,
    val calendarParams: BVBottomSheetCalendarParams
)
