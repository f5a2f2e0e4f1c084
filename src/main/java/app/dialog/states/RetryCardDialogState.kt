package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * Same icon, alternateIconTint, last text and mask as CardErrorDialogState; the tint is read
 * once, when INSTANCE is created.
 */
object RetryCardDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131230954,
    textStyle = Palette.alternateIconTint,
    text = ofResource(2132017859),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017849)),
    primaryText = ofResource(2132017860),
    secondaryText = ofResource(2132018076)
)
