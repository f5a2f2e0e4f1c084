package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Public constructor, so each call makes a new object; it has the same mask and last text as
 * PaymentMethodDialogState.
 */
class ServerErrorDialogState() : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132017889),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017888)),
    secondaryText = ofResource(2132018060)
)
