package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * No message; same layout as ErrorTitleDialogState with one added text, hence a different mask.
 */
object ReviewDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132017885),
    primaryText = ofResource(2132017884),
    secondaryText = ofResource(2132018076)
)
