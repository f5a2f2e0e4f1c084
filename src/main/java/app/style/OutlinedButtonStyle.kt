package app.style

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

/**
 * Shared singleton. Compared with FilledButtonStyle, isCancelable is false rather than true, and
 * the last text resource sits one slot earlier.
 */
object OutlinedButtonStyle : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = ofResource(R.string.button_confirm),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.outlined_button_dialog_message)),
    primaryText = ofResource(R.string.button_cancel),
)
