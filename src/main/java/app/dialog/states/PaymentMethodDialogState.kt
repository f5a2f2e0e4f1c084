package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Same mask and last text as ServerErrorDialogState, but kept as one shared instance rather
 * than built per call.
 */
object PaymentMethodDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231057,
    text = ofResource(2132017842),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017841)),
    secondaryText = ofResource(2132018060)
)
