package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Same title and message as SessionExpiredDialogState, plus one extra text, so its mask
 * differs.
 */
object SessionErrorDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = ofResource(2132017883),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017882)),
    secondaryText = ofResource(2132018076)
)
