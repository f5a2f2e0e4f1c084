/*
 * Polls bank account endpoints through a retry helper and exposes each polling run as a cold Flow
 * of LinkState values. Each flow records a start time, emits a Syncing state with the elapsed time
 * before polling and after every attempt, and then emits one final state resolved by the
 * TransferQuoteSource. observeStatus polls addBankAccount until a terminal status code or a
 * failure, and throws if polling ends in failure. observeVerification polls deleteAccount until
 * the account leaves PendingVerification, hands even failed results to fetchLimit, and reports
 * status analytics before its final emission.
 */
package app.accounts.sync

import analytics.events.BankVerificationState
import analytics.events.CrashEvent
import app.bank.BankAccountRepository
import app.logging.DebugLog
import app.plaid.link.TransferQuoteSource
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isFailure
import app.result.successOrNull
import app.retry.BvPoller
import bank.account.AccountState
import bank.account.BankAccountEntity
import exceptions.PlaidPollerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import analytics.AnalyticsDelegate
import kotlin.time.Duration.Companion.ZERO
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit.MILLISECONDS
import kotlin.time.toDuration
import plaid.FlowType
import plaid.LinkState
import plaid.PlaidErrorMetadata
import plaid.PlaidStatusCode

/**
 * Two AnalyticsDelegate instances are injected: one receives verification events, and the other
 * receives only error messages from emitError.
 */
class AccountStatusRepository(
    private val bvPoller: BvPoller,
    private val operationsInteractor: TransferQuoteSource,
    private val externalAccountRepository: BankAccountRepository,
    private val plaidAnalyticsDelegate: AnalyticsDelegate,
    private val plaidErrorDelegate: AnalyticsDelegate
) : PlaidPollerInteractor {
    /**
     *  This is a helper function to repeatedly call the poller with a delay up to a limit
     */
    private suspend fun <T> pollBvPoller(
        predicate: ((T) -> Boolean),
        block: suspend () -> T
    ): T {
        // Every poll uses the same settings: up to 10 attempts with a 2,000 ms interval and a
        // 2,000 ms timeout. The caller's predicate decides when to stop early.
        return bvPoller.retry(
            numAttempts = 10,
            intervalMillis = 2.seconds.inWholeMilliseconds,
            timeoutMillis = 2.seconds.inWholeMilliseconds,
            incrementMultiplier = 1.0,
            shouldTerminate = predicate,
            block = block
        )
    }

    // Reports error log/analytics message
    private fun emitError(message: String) {
        // The message is wrapped in CrashEvent.ErrorMessageEvent and sent only to the error
        // delegate.
        plaidErrorDelegate.track(
            token = CrashEvent.ErrorMessageEvent(message)
        )
    }

    // Analytics for changing connection status
    private fun sendStatusEvent(
        status: LinkState,
        account: BankAccountEntity?
    ) {
        // Only the Success, PendingInfo and Refer states produce an event. When account is null,
        // the event carries a null name and a null type.
        when {
            status is LinkState.Success ->
                plaidAnalyticsDelegate.track(
                    BankVerificationState.VerificationSuccess(
                        account?.name,
                        account?.accountType
                    )
                )

            status is LinkState.PendingInfo -> plaidAnalyticsDelegate.track(
                BankVerificationState.VerificationPendingInfo(
                    account?.name,
                    account?.accountType
                )
            )

            status is LinkState.Refer -> plaidAnalyticsDelegate.track(
                BankVerificationState.VerificationRefer(
                    account?.name,
                    account?.accountType
                )
            )

            else -> {
                // Other statuses we are ignoring
            }
        }
    }

    override fun observeStatus(
        statusFlowType: FlowType,
        bankName: String,
        accountId: String?,
        providerAccountId: String?
    ): Flow<LinkState> =
        flow {
            // The start time is captured once per collection, so every Syncing duration is
            // measured from when this flow began to run.
            val verificationStarted = System.currentTimeMillis()
            // When we first enter the polling loop, set state to syncing
            var syncingFor = ZERO
            var status: LinkState = LinkState.Syncing(syncingFor)
            // The first Syncing state with zero duration is emitted before any network call, so a
            // collector sees progress at once.
            emit(status)
            val connectionStatus =
                pollBvPoller(
                    predicate = {
                        if (it.successOrNull()?.status == null) {
                            // A result with no status stops polling only if it is a failure. A
                            // success whose status is null keeps the loop going.
                            it.isFailure
                        } else {
                            // A result that has a status stops polling only on SUCCESS or FAILED;
                            // any other code triggers another attempt.
                            it.successOrNull()?.status in setOf(
                                PlaidStatusCode.SUCCESS,
                                PlaidStatusCode.FAILED
                            )
                        }
                    }
                ) {
                    DebugLog.debugBanner("Check Plaid Status for Flow=${statusFlowType}. accountID: $accountId, providerAccountId: $providerAccountId")
                    // A null accountId or providerAccountId is sent as an empty string.
                    val dataResult = externalAccountRepository.addBankAccount(
                        statusFlowType,
                        accountId.orEmpty(),
                        providerAccountId.orEmpty()
                    )
                    val timeDifference =
                        System.currentTimeMillis() - verificationStarted
                    // For example, an attempt that returns 4,500 ms after the start emits
                    // Syncing(4.5s).
                    syncingFor = timeDifference.toDuration(MILLISECONDS)
                    status = LinkState.Syncing(syncingFor)
                    emit(status)
                    dataResult
                }
            when (connectionStatus) {
                is DataResult.Success -> {
                    plaidAnalyticsDelegate.track(
                        BankVerificationState.PlaidStatusSuccess(bankName)
                    )
                    DebugLog.debugBanner(connectionStatus.value.toString())
                    // fetchQuote receives the whole Success result and the original start time.
                    // The state it returns becomes the flow's final emission.
                    status = operationsInteractor.fetchQuote(
                        bankName = bankName,
                        linkedAccount = connectionStatus,
                        statusFlowType = statusFlowType,
                        startTime = verificationStarted
                    )
                    emit(status)
                }

                is DataResult.Failure -> {
                    // If the failure has no exception message, the text ends with "Error: null".
                    val message = "pollAndRefresh: Flow: $statusFlowType / Error: ${connectionStatus.exceptionOrNull()?.message}"
                    emitError(message)
                    plaidAnalyticsDelegate.track(
                        BankVerificationState.PlaidStatusFailed
                    )
                    // The error log and the failure analytics are sent before the throw, so they
                    // are reported even though the exception ends the flow for the collector.
                    throw PlaidPollerException(message, PlaidErrorMetadata(statusFlowType))
                }
            }
        }

    override fun observeVerification(
        accountId: String,
        startTimeMillis: Long?
    ): Flow<LinkState> =
        flow {
            // When no start time is given, elapsed time begins at zero. With a start time 30,000
            // ms earlier, the first emission is Syncing(30s).
            val verificationStarted = startTimeMillis ?: System.currentTimeMillis()
            // When we first enter the polling loop, set state to syncing
            val timeDifference =
                System.currentTimeMillis() - verificationStarted
            val syncingFor = timeDifference.toDuration(MILLISECONDS)
            val status: LinkState = LinkState.Syncing(syncingFor)
            emit(status)
            val connectionStatus =
                pollBvPoller(
                    predicate = {
                        if (it.isFailure) {
                            // A failure ends polling immediately. Unlike observeStatus, that
                            // failure is not thrown here but passed on to fetchLimit.
                            true
                        } else {
                            // Any success whose state differs from PendingVerification ends
                            // polling, including a success whose successOrNull() is null.
                            it.successOrNull()?.state !=
                                AccountState.PendingVerification
                        }
                    }
                ) {
                    DebugLog.debugBanner("Check verification status for id = $accountId")
                    // deleteAccount is called on every attempt, and its result drives the stop
                    // predicate.
                    val dataResult = externalAccountRepository.deleteAccount(accountId)
                    val timeDifference =
                        System.currentTimeMillis() - verificationStarted
                    val syncingFor = timeDifference.toDuration(MILLISECONDS)
                    // These locals shadow the outer syncingFor and status, so each attempt
                    // computes a fresh elapsed duration.
                    val status: LinkState = LinkState.Syncing(syncingFor)
                    emit(status)
                    dataResult
                }
            // Resolve the final verification status and account
            val (verificationStatus, account) = operationsInteractor
                .fetchLimit(
                    connectedAccount = connectionStatus,
                    startTime = verificationStarted
                )

            // Send events if the status is a certain value
            sendStatusEvent(verificationStatus, account)
            // The final state comes from fetchLimit. Analytics are sent just before it is emitted,
            // and only for Success, PendingInfo or Refer.
            emit(verificationStatus)
        }
}
