/*
 * Describes a non-cancelable error dialog showing the retry body text with a single primary
 * button; equality depends only on the optional actionTag.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

data class UnknownInternationalError(
    val actionTag: Any? = null,
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.outline_error_24,
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(R.string.retry_action_error_body.ofResource()),
    primaryText = R.string.retry_action_state_rejected_dialog_button.ofResource(),
)
