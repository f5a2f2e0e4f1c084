package app.dialog.states

import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig.DialogText
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette

/** The payee was saved but can't be paid yet; the button closes the flow. */
class NotEligibleDialogState : ExtendedDialogConfig(
    iconRes = R.drawable.ic_info,
    textStyle = Palette.accent,
    text = ofResource(R.string.payee_not_eligible_title),
    title = DialogText.ResourceText(ofResource(R.string.payee_not_eligible_message)),
    isDismissible = false,
    primaryText = ofResource(R.string.done),
)
