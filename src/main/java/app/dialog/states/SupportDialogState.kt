package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Same icon, empty tint slot, last text and mask as CardConfirmDialogState; the title, message
 * and middle text differ.
 */
object SupportDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131230954,
    text = ofResource(2132017851),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017850)),
    primaryText = ofResource(2132017852),
    secondaryText = ofResource(2132018076)
)
