package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Same icon and last text as WarningDialogState but built with ofResource; its mask is 64250,
 * not 64242.
 */
object LimitDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231057,
    text = ofResource(2132017891),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017890)),
    primaryText = ofResource(2132018064)
)
