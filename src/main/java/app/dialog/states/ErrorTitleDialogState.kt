package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Passes no message, only a title and one more text; ReviewDialogState is built alike with an
 * extra text.
 */
object ErrorTitleDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132017869),
    isCancelable = false,
    primaryText = ofResource(2132017884)
)
