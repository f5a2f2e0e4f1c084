package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * Uses alternateIconTint rather than iconTint, read once when INSTANCE is created;
 * RetryCardDialogState uses the same icon, tint and mask.
 */
object CardErrorDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131230954,
    textStyle = Palette.alternateIconTint,
    text = ofResource(2132017644),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017643)),
    primaryText = ofResource(2132017642),
    secondaryText = ofResource(2132018076)
)
