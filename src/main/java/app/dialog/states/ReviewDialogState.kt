/*
 * One shared error-icon dialog config with a review title, an OK primary and a not-now secondary
 * button, and no message passed.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object ReviewDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = ofResource(R.string.review_dialog_title),
    primaryText = ofResource(R.string.error_dialog_action_ok),
    secondaryText = ofResource(R.string.cta_not_now)
)
