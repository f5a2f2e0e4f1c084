/*
 * Drives Plaid account linking by turning repository lookups, relay events and transfer calls into
 * LinkState streams. Each public flow emits a progress state first, then forwards the states the
 * TransferRepository produces. Its catch turns failures into Canceled or Error, tagged ADD, DELETE
 * or VERIFY for that flow. syncEvents hands fetchTransactions to the interactor's observe as a
 * callback for each balance.
 */
package app.accounts.sync

import analytics.AnalyticsDelegate
import analytics.events.BankVerificationState
import analytics.events.CrashEvent
import app.bank.BankAccountRepository
import logging.flowLogEach
import app.plaid.link.TransferRepository
import exceptions.PlaidPollerException
import exceptions.PlaidPollerMessageException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import relay.PlaidCommunicationRelay
import plaid.FlowType
import plaid.LinkState
import plaid.PlaidErrorMetadata
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

/**
 * Sync Interactor takes control over the encapsulating calls to sync with Plaid
 */
class PlaidSyncRepository(
    private val packageName: String,
    private val externalAccountRepository: BankAccountRepository,
    private val plaidCommunicationRelay: PlaidCommunicationRelay,
    private val plaidProcessingInteractor: TransferRepository,
    private val plaidAnalyticsDelegate: AnalyticsDelegate,
    private val plaidErrorDelegate: AnalyticsDelegate,
) : AccountSyncSource {

    /**
     * Any transfer for this package's account is cancelled before listening. Then each relay event
     * submits a transfer, and flatMapLatest drops an older event's work once a newer one arrives.
     */
    override fun syncEvents(): Flow<LinkState> = flow {
        emit(LinkState.Processing)
        val details = externalAccountRepository.fetchAccountDetails(packageName)
        plaidProcessingInteractor.cancelTransfer(details)
        plaidCommunicationRelay.events()
            .flatMapLatest { content -> plaidProcessingInteractor.getTransferResult(plaidProcessingInteractor.submitTransfer(content)) }
            .flatMapLatest {
                    // The slug falls back to an empty string, and processStartTime becomes the
                    // timestamp, so elapsed sync time counts from when processing began.
                    plaidProcessingInteractor.observe(it) { balance ->
                        fetchTransactions(
                            balance.account.slug.orEmpty(),
                            balance.processStartTime
                        )
                    }
            }
            .collect {
                emit(it)
                // A state the interactor handles ends the sync
                if (plaidProcessingInteractor.canHandle(it)) {
                    // Cancels the collecting coroutine's job, and awaitCancellation suspends until
                    // that lands, so no later state is emitted.
                    currentCoroutineContext().cancel()
                    awaitCancellation()
                }
            }
    }.catch {
        // Cancellation is swallowed instead of shown as an error, and any other failure is tagged
        // as an ADD flow.
        when (it) {
            is PlaidPollerMessageException -> emit(LinkState.Canceled)
            is PlaidPollerException -> emit(LinkState.Error(it, it.metaData))
            is CancellationException -> Unit
            else -> emit(LinkState.Error(it, PlaidErrorMetadata(flowType = FlowType.ADD)))
        }
    }.flowLogEach { "Plaid Sync Event: $it" }

    override fun observeAccounts(providerId: String): Flow<LinkState> =
        flow {
            emit(LinkState.Processing)
            val numbers = externalAccountRepository.getAccountNumbers(providerId)
            // With no accounts the error is reported as a crash event and thrown, so the catch
            // below emits it as a DELETE Error.
            if (numbers.isEmpty()) {
                val error = IllegalStateException("No accounts for $providerId were found")
                reportError(error)
                throw error
            }
            // Only the first account is used, for both the tracked name and the balance lookup.
            val name = numbers.first().name.orEmpty()
            plaidAnalyticsDelegate.track(BankVerificationState.DeleteConfirmed(name))
            val accountNumber = externalAccountRepository.fetchAccountBalance(numbers.first().slug.orEmpty())
            emitAll(plaidProcessingInteractor.updateTransfer(accountNumber, name, providerId))
        }.catch {
            when (it) {
                is PlaidPollerException -> emit(LinkState.Error(it, it.metaData))
                is CancellationException -> Unit
                else -> emit(LinkState.Error(it, PlaidErrorMetadata(flowType = FlowType.DELETE)))
            }
        }

    override fun fetchTransactions(
        accountId: String,
        timestamp: Long?
    ): Flow<LinkState> = flow {
        // A null timestamp starts the clock now, so the first Syncing state is 0 ms; a timestamp
        // 1500 ms old gives about 1.5 s. createTransfer still gets the original, possibly null,
        // timestamp.
        val startTime = timestamp ?: System.currentTimeMillis()
        emit(LinkState.Syncing((System.currentTimeMillis() - startTime).milliseconds))
        val details = externalAccountRepository.getAccountHistory(accountId)
        plaidAnalyticsDelegate.track(BankVerificationState.VerificationStarted(details?.name, details?.accountType))
        val status = externalAccountRepository.fetchAccountStatus(accountId)
        emitAll(plaidProcessingInteractor.createTransfer(status, accountId, timestamp, details?.name.orEmpty()))
    }.catch { emit(LinkState.Error(it, PlaidErrorMetadata(flowType = FlowType.VERIFY))) }

    /**
     * Crash events go to the error delegate, not the analytics delegate used for verification
     * tracking.
     */
    private fun reportError(e: Throwable) = plaidErrorDelegate.track(CrashEvent.ErrorOccurred(e))
}
