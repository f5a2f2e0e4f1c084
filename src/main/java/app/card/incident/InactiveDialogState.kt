package app.card.incident

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Shared single instance: the constructor takes no input, so every use shows the same dialog.
 */
object InactiveDialogState : DialogConfig.ExtendedDialogConfig(
    text = TextSource.TextResource(2132018053),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.PlainText(TextSource.TextResource(2132018092)),
    primaryText = ofResource(2132018064),
    secondaryText = ofResource(2132017732),
)
