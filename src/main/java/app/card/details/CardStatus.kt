/*
 * Defines the two card statuses, Locked and Active. Each passes a label string resource as
 * statusCode and a palette color's packed value as labelResId.
 */
package app.card.details

import app.R
import androidx.annotation.ColorLong
import androidx.annotation.StringRes
import app.locals.Palette

sealed class CardStatus(
    @StringRes val statusCode: Int,
    @ColorLong val labelResId: Long
) {

    data object Locked : CardStatus(
        R.string.card_details_status_label_locked,
        Palette.lockedStatusColor().value.toLong()
    )

    data object Active : CardStatus(
        R.string.card_details_status_label_active,
        Palette.activeStatusColor().value.toLong()
    )
}
