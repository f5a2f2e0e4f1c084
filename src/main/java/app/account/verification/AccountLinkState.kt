/*
 * Lists the states of the bank account linking flow: start, verification, pending info, progress,
 * success, and failure of adding, verifying or deleting an account.
 */
package app.account.verification

import bank.account.BankAccountEntity

sealed class AccountLinkState {

    data object Started : AccountLinkState()

    data object Verification : AccountLinkState()

    /**
     * Carries the account that is still waiting for information.
     */
    data class PendingInfo(val account: BankAccountEntity) : AccountLinkState()

    data object VerificationTooLong : AccountLinkState()

    data object DeletionProgress : AccountLinkState()

    data object UpdatingBankDetails : AccountLinkState()

    data object VerificationCancelable : AccountLinkState()

    data object VerificationFailed : AccountLinkState()

    data object DeletionFailed : AccountLinkState()

    data object GeneralError : AccountLinkState()

    data object AdditionFailedError : AccountLinkState()

    data object PersonalVerificationRequired : AccountLinkState()

    /**
     * The account may be null, so a success can be reported with only the provider name.
     */
    data class Success(val providerName: String, val account: BankAccountEntity?) : AccountLinkState()

    data class VerificationSuccess(val bankName: String) : AccountLinkState()

    data object DeletionSuccess : AccountLinkState()

    data object DuplicatedAccount : AccountLinkState()
}
