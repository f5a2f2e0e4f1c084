package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * An action that failed and can be tried again (the payment summary's load, a requirement's reload);
 * actionTag names the action. Same texts as RetryDialogState.
 */
class RetryActionErrorState(val actionTag: Any? = null) : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132017887),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017886)),
    primaryText = ofResource(2132018070),
    secondaryText = ofResource(2132018066)
)
