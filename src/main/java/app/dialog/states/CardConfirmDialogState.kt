package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Same shape and mask as SupportDialogState: no tint, two texts after the message; the ids
 * differ.
 */
object CardConfirmDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131230954,
    text = ofResource(2132017854),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017853)),
    primaryText = ofResource(2132017855),
    secondaryText = ofResource(2132018076)
)
