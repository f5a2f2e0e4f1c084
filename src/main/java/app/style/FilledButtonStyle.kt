package app.style

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

/**
 * Shared singleton. Compared with OutlinedButtonStyle, isCancelable is true rather than false, and
 * the last text resource sits one slot later.
 */
object FilledButtonStyle : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = ofResource(R.string.button_confirm),
    isCancelable = true,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.filled_button_dialog_message)),
    secondaryText = ofResource(R.string.button_close),
)
