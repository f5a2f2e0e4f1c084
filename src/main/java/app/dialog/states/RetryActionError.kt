/*
 * Describes a non-cancelable retry dialog with retry and cancel buttons; actionTag, null by
 * default, is the only value that makes two instances unequal.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

data class RetryActionError(
    val actionTag: Any? = null,
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.outline_error_24,
    text = R.string.retry_action_error_title.ofResource(),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(R.string.retry_action_error_body.ofResource()),
    secondaryText = R.string.error_dialog_cancel_button.ofResource(),
    primaryText = R.string.retry_action_button_retry.ofResource(),
)
