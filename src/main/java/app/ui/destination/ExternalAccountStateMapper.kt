package app.ui.destination

import app.account.verification.AccountLinkState
import app.dialog.DialogConfig

/**
 * Maps an external account link state to the dialog to show, or null when none is shown.
 */
interface ExternalAccountStateMapper {
    fun toDestination(state: AccountLinkState): DialogConfig?
}
