package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

data class UnknownInternationalError(
    val actionTag: Any? = null,
) : DialogConfig.ExtendedDialogConfig(
    iconResource = R.drawable.outline_error_24,
    isCancelable = false,
    dialogText = DialogConfig.DialogText.ResourceText(R.string.retry_action_error_body.ofResource()),
    rightButtonText = R.string.retry_action_state_rejected_dialog_button.ofResource(),
)
