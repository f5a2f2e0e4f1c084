/*
 * One shared non-cancelable warning dialog config for an invite whose email is a duplicate,
 * offering a single dismiss button.
 */
package app.invite

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

object InviteUserDuplicateEmailErrorDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_warning,
    text = ofResource(R.string.invite_user_duplicate_email_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.invite_user_duplicate_email_message)),
    primaryText = ofResource(R.string.button_dismiss),
) {
    /**
     * Equality goes by type alone, so only this single object instance can match.
     */
    override fun equals(other: Any?): Boolean = other is InviteUserDuplicateEmailErrorDialogState

    /**
     * A fixed constant, so the hash agrees with the type-only equals.
     */
    override fun hashCode(): Int = -1213684111

    override fun toString(): String = "InviteUserDuplicateEmailErrorDialogState"
}
