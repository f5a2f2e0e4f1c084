/*
 * Maps each account-link state to the dialog configuration to show, or to null when no dialog
 * applies. Most states map to a fixed dialog object, and a few dialogs are created through a call.
 * The two success states put their provider or bank name into a name dialog through a string
 * template, using the Context given at construction.
 */
package app.ui.destination

import android.content.Context
import com.belrano.app.R
import app.account.verification.AccountLinkState
import app.dialog.DialogConfig
import app.dialog.states.ContactInfoDialogState
import app.dialog.states.DeleteAccountDialogState
import app.dialog.states.DetailDialogState
import app.dialog.states.EmptyDialogState
import app.dialog.states.LockoutDialogState
import app.dialog.states.NameDialogState
import app.dialog.states.NetworkDialogState
import app.dialog.states.PhoneTagDialogState
import app.dialog.states.ProfileUpdateDialogState
import app.dialog.states.ReauthDialogState
import app.dialog.states.SecurityDialogState
import app.dialog.states.TimeoutDialogState
import app.dialog.states.WarningDialogState
import app.dialog.states.WebsiteDialogState

class DestinationMapper(private val context: Context) : ExternalAccountStateMapper {

    // An empty value yields an empty string instead of a formatted one.
    private fun getFormattedString(context: Context, value: String): String =
        value.takeIf { it.isNotEmpty() }?.let {
            context.getString(R.string.two_strings_template, it)
        }.orEmpty()

    @Suppress("CyclomaticComplexMethod")
    override fun toDestination(state: AccountLinkState): DialogConfig? = when (state) {
        is AccountLinkState.Started -> EmptyDialogState
        is AccountLinkState.Verification -> LockoutDialogState
        is AccountLinkState.VerificationTooLong -> ReauthDialogState
        is AccountLinkState.VerificationCancelable -> SecurityDialogState
        is AccountLinkState.GeneralError,
        -> WarningDialogState
        is AccountLinkState.DuplicatedAccount -> DetailDialogState
        is AccountLinkState.VerificationFailed,
        -> WebsiteDialogState()
        is AccountLinkState.PersonalVerificationRequired, ->
            PhoneTagDialogState
        is AccountLinkState.AdditionFailedError ->
            DeleteAccountDialogState
        is AccountLinkState.Success ->
            NameDialogState(getFormattedString(context, state.providerName))
        is AccountLinkState.VerificationSuccess ->
            NameDialogState(getFormattedString(context, state.bankName))
        is AccountLinkState.DeletionProgress -> TimeoutDialogState
        is AccountLinkState.DeletionFailed ->
            ContactInfoDialogState()
        is AccountLinkState.DeletionSuccess -> ProfileUpdateDialogState
        is AccountLinkState.UpdatingBankDetails -> NetworkDialogState
        is AccountLinkState.PendingInfo
        -> null
    }
}
