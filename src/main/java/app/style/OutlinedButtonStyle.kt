package app.style

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Shared singleton. Compared with FilledButtonStyle, isCancelable is false rather than true, and
 * the last text resource sits one slot earlier.
 */
object OutlinedButtonStyle : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132018360),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132018361)),
    primaryText = ofResource(2132018066),
)
