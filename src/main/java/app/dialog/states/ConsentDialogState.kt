package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Passes true as the fourth argument, where RetryDialogState, which has the same mask, passes
 * false.
 */
object ConsentDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132017321),
    isCancelable = true,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017319)),
    primaryText = ofResource(2132017320),
    secondaryText = ofResource(2132018076)
)
