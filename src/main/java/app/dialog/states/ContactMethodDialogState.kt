/*
 * Describes fixed, non-cancelable dialogs shown when a phone, site or email contact is not
 * available. Each is a singleton subtype of the extended dialog config, and all share one icon and
 * one acknowledge button.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText

/**
 * titleResId fills the dialog's text slot and messageResId is wrapped as its title, so each
 * subtype only picks its two strings.
 */
internal sealed class ContactMethodDialogState(
    titleResId: Int,
    messageResId: Int,
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_not_interested,
    text = TextSource.TextResource(titleResId),
    isCancelable = false,
    title = DialogText.ResourceText(TextSource.TextResource(messageResId)),
    primaryText = R.string.button_got_it.ofResource(),
) {
    data object Phone : ContactMethodDialogState(
        titleResId = R.string.payment_review_phone_not_available_title,
        messageResId = R.string.payment_review_phone_not_available_message
    )

    data object Url : ContactMethodDialogState(
        titleResId = R.string.payment_review_site_not_available_title,
        messageResId = R.string.payment_review_site_not_available_message
    )

    data object Email : ContactMethodDialogState(
        titleResId = R.string.payment_review_email_not_available_title,
        messageResId = R.string.payment_review_email_not_available_message
    )
}
