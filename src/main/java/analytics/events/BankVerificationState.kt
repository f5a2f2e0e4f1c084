/*
 * Defines the analytics events of the bank verification flow as one sealed hierarchy, so a when
 * over BankVerificationState must cover every case. Outcomes with no payload are singleton data
 * objects, while the rest are data classes carrying the bank name, the account type or the Plaid
 * link exit result.
 */
package analytics.events

import analytics.Event
import plaid.LinkResult2

// region Bank Verification Events
sealed class BankVerificationState: Event {

    data class PlaidStatusSuccess(val bankName: String?): BankVerificationState()

    data object PlaidStatusFailed: BankVerificationState()

    data class PlaidExit(val linkResult: LinkResult2.Exit): BankVerificationState()

    data class VerificationStarted(val bankName: String?, val accountType: String?): BankVerificationState()

    data class VerificationPendingInfo(val bankName: String?, val accountType: String?): BankVerificationState()

    data object VerificationFailed: BankVerificationState()

    data object FailedMaxTries: BankVerificationState()

    data object NoBanksToVerify: BankVerificationState()

    data class VerificationRefer(val bankName: String?, val accountType: String?): BankVerificationState()

    data class VerificationSuccess(val bankName: String?, val accountType: String?): BankVerificationState()

    /**
     * Unlike the verification events, the delete events require a non-null bank name.
     */
    data class DeleteConfirmed(val bankName: String): BankVerificationState()

    data class DeleteSuccess(val bankName: String): BankVerificationState()

    data class DeleteFailed(val bankName: String): BankVerificationState()
}
