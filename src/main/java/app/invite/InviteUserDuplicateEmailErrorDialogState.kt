package app.invite

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Stateless singleton dialog config. Every instance is equal and shares one fixed hash, which
 * keeps equals and hashCode consistent.
 */
object InviteUserDuplicateEmailErrorDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231057,
    text = ofResource(2132017618),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017617)),
    primaryText = ofResource(2132018093),
) {
    override fun equals(other: Any?): Boolean = other is InviteUserDuplicateEmailErrorDialogState

    override fun hashCode(): Int = -1213684111

    override fun toString(): String = "InviteUserDuplicateEmailErrorDialogState"
}
