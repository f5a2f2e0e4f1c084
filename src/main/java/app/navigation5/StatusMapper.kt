/*
 * Converts a LinkState from the linking flow into the AccountLinkState the screen shows, with one
 * mapper object for each flow: verification, updating info, addition and deletion. The first three
 * handle only the statuses they treat differently and pass the rest to the private Common mapper,
 * so the shared rules live in one place. Deletion does not use Common and returns null for
 * anything other than processing, syncing, error and success. Common relies on AgingRanges to
 * grade how long a sync has been running.
 */
package app.navigation5

import app.account.verification.AccountLinkState
import plaid.AccountSelection
import plaid.ErrorCode
import plaid.FlowType
import plaid.LinkState

/**
 * Sealed interface that defines how to convert a [LinkState] to a [AccountLinkState]
 */
sealed interface StatusMapper {
    /**
     * Returns null when the flow has no state for this status, so callers must treat null as
     * nothing to show.
     */
    fun map(status: LinkState): AccountLinkState?

    data object Verification : StatusMapper {
        override fun map(status: LinkState): AccountLinkState? {
            return when (status) {
                is LinkState.Success -> AccountLinkState.VerificationSuccess(status.bankName)
                else -> Common.map(status)
            }
        }
    }

    /**
     * Processing and Syncing both become UpdatingBankDetails here, so the elapsed-time grading in
     * Common never applies to this flow. PendingInfo becomes VerificationFailed instead of
     * carrying the account.
     */
    data object UpdatingInfo : StatusMapper {
        override fun map(status: LinkState): AccountLinkState? {
            return when (status) {
                is LinkState.Success ->
                    AccountLinkState.VerificationSuccess(status.bankName)
                is LinkState.Processing,
                is LinkState.Syncing ->
                    AccountLinkState.UpdatingBankDetails
                is LinkState.PendingInfo ->
                    AccountLinkState.VerificationFailed
                else ->
                    Common.map(status)
            }
        }
    }

    data object Addition : StatusMapper {
        override fun map(status: LinkState): AccountLinkState? {
            return when (status) {
                is LinkState.Success -> {
                    // The account is filled only when the success metadata is a single bank
                    // account selection; any other selection gives a null account.
                    AccountLinkState.Success(
                        providerName = status.bankName,
                        account = (status.metaData as? AccountSelection.SingleBankAccount)?.account
                    )
                }
                else ->
                    Common.map(status)
            }
        }
    }

    data object Deletion : StatusMapper {
        override fun map(status: LinkState): AccountLinkState? {
            return when (status) {
                is LinkState.Processing,
                is LinkState.Syncing -> {
                    AccountLinkState.DeletionProgress
                }
                is LinkState.Error -> {
                    AccountLinkState.DeletionFailed
                }
                is LinkState.Success -> {
                    AccountLinkState.DeletionSuccess
                }
                else -> null
            }
        }
    }

    /**
     * Statuses handled the same way in several flows
     */
    private data object Common : StatusMapper {
        override fun map(status: LinkState): AccountLinkState? {
            return when (status) {
                is LinkState.Processing -> {
                    AccountLinkState.Started
                }
                is LinkState.Syncing -> {
                    mapDuration(status)
                }
                is LinkState.Error -> {
                    mapError(status)
                }
                is LinkState.PendingVerification -> {
                    AccountLinkState.VerificationFailed
                }
                is LinkState.Refer -> {
                    AccountLinkState.PersonalVerificationRequired
                }
                is LinkState.PendingInfo -> {
                    AccountLinkState.PendingInfo(status.account)
                }
                else -> null
            }
        }

        /**
         * The flow type is checked first, so a duplicate-account error during a VERIFY flow still
         * yields VerificationFailed. Only errors from other flows can become DuplicatedAccount.
         */
        private fun mapError(status: LinkState.Error): AccountLinkState {
            return when {
                status.metadata.flowType == FlowType.VERIFY -> AccountLinkState.VerificationFailed
                status.metadata.failStatus == ErrorCode.DUPLICATE_ACCOUNT -> AccountLinkState.DuplicatedAccount
                else -> AccountLinkState.AdditionFailedError
            }
        }

        // Picks a state from how many whole seconds the sync has been running
        private fun mapDuration(status: LinkState.Syncing): AccountLinkState? {
            // Elapsed time is truncated to whole seconds before the range checks. So 30.9 s counts
            // as 30 and gives Verification, 45 s gives VerificationTooLong, and 61 s gives
            // VerificationCancelable. A negative value matches no branch and yields null.
            return when {
                status.elapsedTime.inWholeSeconds in AgingRanges.firstRange -> AccountLinkState.Verification
                status.elapsedTime.inWholeSeconds in AgingRanges.secondRange -> AccountLinkState.VerificationTooLong
                status.elapsedTime.inWholeSeconds > 60 -> AccountLinkState.VerificationCancelable
                else -> null
            }
        }
    }

    /**
     * Both ranges are inclusive and meet without a gap, and the over-60 check in mapDuration
     * covers everything after secondRange ends.
     */
    private object AgingRanges {
        val firstRange = 0..30
        val secondRange = 31..60
    }
}
