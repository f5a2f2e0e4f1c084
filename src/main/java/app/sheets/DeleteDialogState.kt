/*
 * Models the dialogs for confirming a payment deletion and for reporting its result as a sealed
 * family of extended dialog configs. Each subclass fixes its title and captions and passes the
 * caller's HTML subtitle through ofString. The base maps the positive caption to quaternaryText,
 * neutral to primaryText and negative to secondaryText. Icon and color default to the info style,
 * and only the success case overrides them.
 */
package app.sheets

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import app.R
import app.core.common.TextSource
import app.core.common.ofResource
import app.core.common.ofString
import app.dialog.DialogConfig.DialogText
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette
import app.payment.confirm.PaymentConfirmMode as PaymentMode

/**
 * The defaults let subclasses pass only their texts, and any negative or neutral title left out
 * stays null in the config.
 */
sealed class DeleteDialogState(
    @DrawableRes icon: Int = R.drawable.ic_info_filled,
    backgroundColor: Color = Palette.dialogBackground(),
    title: TextSource,
    subtitle: TextSource,
    positiveButtonTitle: TextSource,
    negativeButtonTitle: TextSource? = null,
    neutralButtonTitle: TextSource? = null,
) : ExtendedDialogConfig(
        text = subtitle,
        quaternaryText = positiveButtonTitle,
        iconRes = icon,
        textStyle = backgroundColor,
        title = DialogText.ResourceText(title),
        primaryText = neutralButtonTitle,
        secondaryText = negativeButtonTitle,
    ) {
    /**
     * Data class equality compares only htmlSubtitle, so two single-payment states with the same
     * text are equal.
     */
    data class DeleteSinglePayment(
        private val htmlSubtitle: String,
    ) : DeleteDialogState(
            title = ofResource(R.string.overlay_title_delete_single_payment),
            subtitle = htmlSubtitle.ofString(),
            positiveButtonTitle = ofResource(R.string.caption_delete),
            neutralButtonTitle = ofResource(R.string.caption_cancel),
        )

    /**
     * This is the only variant with three captions: delete all, delete only the next one, and
     * cancel.
     */
    data class DeleteRecurringPayment(
        private val htmlSubtitle: String,
    ) : DeleteDialogState(
            title = ofResource(R.string.overlay_title_delete_recurring_payments),
            subtitle = htmlSubtitle.ofString(),
            positiveButtonTitle = ofResource(R.string.caption_delete_all),
            negativeButtonTitle = ofResource(R.string.caption_delete_only_next),
            neutralButtonTitle = ofResource(R.string.caption_cancel),
        )

    data class DeletePaymentSuccess(
        private val htmlSubtitle: String,
    ) : DeleteDialogState(
            title = ofResource(R.string.overlay_title_payment_successfully_deleted),
            icon = R.drawable.ic_dialog_info,
            backgroundColor = Palette.alertBackground(),
            subtitle = htmlSubtitle.ofString(),
            positiveButtonTitle = ofResource(R.string.caption_close),
        )

    /**
     * mode never reaches the base config. It is a public property and, together with htmlSubtitle,
     * takes part in this data class's equality.
     */
    data class DeletePaymentFailure(
        private val htmlSubtitle: String,
        val mode: PaymentMode,
    ) : DeleteDialogState(
            title = ofResource(R.string.overlay_title_failed_to_delete_payment),
            subtitle = htmlSubtitle.ofString(),
            positiveButtonTitle = ofResource(R.string.caption_try_again),
            neutralButtonTitle = ofResource(R.string.button_cancel),
        )
}
