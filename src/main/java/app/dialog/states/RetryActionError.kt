package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

data class RetryActionError(
    val actionTag: Any? = null,
) : DialogConfig.ExtendedDialogConfig(
    iconResource = R.drawable.outline_error_24,
    title = R.string.retry_action_error_title.ofResource(),
    isCancelable = false,
    dialogText = DialogConfig.DialogText.ResourceText(R.string.retry_action_error_body.ofResource()),
    leftButtonText = R.string.error_dialog_cancel_button.ofResource(),
    rightButtonText = R.string.retry_action_button_retry.ofResource(),
)
