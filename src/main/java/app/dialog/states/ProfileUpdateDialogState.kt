package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * Mixes TextSource.TextResource for title and message with ofResource for the last text; the
 * mask matches AccountLockedDialogState.
 */
object ProfileUpdateDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231051,
    textStyle = Palette.iconTint,
    text = TextSource.TextResource(2132017979),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(2132017978)),
    primaryText = ofResource(2132018064)
)
