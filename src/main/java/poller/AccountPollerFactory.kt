/*
 * Maps a bank account's state to the LinkState the link flow continues with. Verified,
 * PendingVerification, PendingInfo and Refer each map to their own state. Any other state is
 * reported to analytics as a crash event and then throws.
 */
package poller

import analytics.AnalyticsDelegate
import analytics.events.CrashEvent
import bank.account.AccountState
import bank.account.BankAccountEntity
import plaid.AccountSelection
import plaid.LinkState

class AccountPollerFactory(private val reporterDelegate: AnalyticsDelegate) {
    fun createPoller(account: BankAccountEntity, processStartTime: Long?): LinkState {
        return when (account.state) {
            AccountState.Verified ->
                LinkState.Success(
                    account.name.orEmpty(),
                    AccountSelection.SingleBankAccount(account),
                )
            AccountState.PendingVerification -> {
                // Only this state carries processStartTime, which may be null.
                LinkState.PendingVerification(
                    account,
                    processStartTime = processStartTime,
                )
            }
            AccountState.PendingInfo -> LinkState.PendingInfo(account)
            AccountState.Refer -> LinkState.Refer(account)
            else -> {
                "Poller failed as account has forbidden state: ${account.state}".let { message ->
                    reporterDelegate.track(CrashEvent.ErrorMessageEvent(message))
                    // Tracking comes before error because error throws IllegalStateException, so
                    // the event is sent even though the call fails.
                    error(message)
                }
            }
        }
    }
}
