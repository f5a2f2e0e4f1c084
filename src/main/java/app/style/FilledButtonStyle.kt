package app.style

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Shared singleton. Compared with OutlinedButtonStyle, isCancelable is true rather than false, and
 * the last text resource sits one slot later.
 */
object FilledButtonStyle : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132018360),
    isCancelable = true,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132018359)),
    secondaryText = ofResource(2132018060),
)
