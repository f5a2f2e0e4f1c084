/*
 * Maps verification and Plaid status results to the next LinkState and throws PlaidPollerException
 * with flow metadata on every failure, after tracking and logging it. fetchLimit takes a
 * verification result, refreshes accounts when it succeeds, and returns the poller factory's state
 * for the account together with the account itself. fetchQuote reads a polled status entity:
 * SUCCESS refreshes accounts, while STARTED, FAILED and null end with an error. For ADD it then
 * loads the item's accounts and either polls the single account found or reports success with an
 * account selection.
 */
package app.plaid.link

import analytics.events.BankVerificationState
import analytics.events.CrashEvent
import app.accounts.sync.ExternalAccountSync
import app.bank.BankAccountRepository
import analytics.AnalyticsDelegate
import bank.account.BankAccountEntity
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isSuccess
import app.result.successOrNull
import exceptions.PlaidPollerException
import plaid.AccountSelection
import plaid.FlowType
import plaid.LinkState
import plaid.PlaidErrorMetadata
import plaid.PlaidStatusCode
import plaid.PlaidStatusEntity
import poller.AccountPollerFactory

class PlaidStatusPoller(
    private val externalAccountRepository: BankAccountRepository,
    private val updateTelreDorUseCase: ExternalAccountSync,
    private val bankStateMapper: AccountPollerFactory,
    private val plaidAnalyticsDelegate: AnalyticsDelegate,
    private val plaidErrorDelegate: AnalyticsDelegate,
) : TransferQuoteSource {

    private fun logError(message: String) {
        plaidErrorDelegate.track(CrashEvent.ErrorMessageEvent(message))
    }

    override suspend fun fetchLimit(
        result: DataResult<*>,
        limit: Long?
    ): Pair<LinkState, BankAccountEntity> {

        // Needs both a success flag and a non-null value; a success holding null falls to the
        // "Bank account not found" error.
        val accountEntity = if (result.isSuccess && result.successOrNull() != null) {
            // The refresh runs before the cast, so it still happens when the value is not a
            // BankAccountEntity and the cast throws.
            updateTelreDorUseCase.refreshAccounts()
            checkNotNull(result.successOrNull()) as BankAccountEntity
        } else {
            plaidAnalyticsDelegate.track(BankVerificationState.VerificationFailed)
            val message = result.exceptionOrNull()?.message ?: "Bank account not found"
                  val errorMessage = "pollVerifyStatus: Failed with error: $message"
            logError(errorMessage)
            throw PlaidPollerException(
                errorMessage,
                PlaidErrorMetadata(FlowType.VERIFY)
            )
        }

        return bankStateMapper.createPoller(accountEntity, limit) to accountEntity
    }

    override suspend fun fetchQuote(
        bankName: String,
        flowType: FlowType,
        result: DataResult.Success<*>,
        limit: Long?
    ): LinkState {

        // The value must be a PlaidStatusEntity or this cast throws; after it, result.value is
        // used as the entity below.
        when ((result.value as PlaidStatusEntity).status) {
            PlaidStatusCode.SUCCESS -> {
                updateTelreDorUseCase.refreshAccounts()
            }
            // A status still at STARTED is treated as polling having run out of retries.
            PlaidStatusCode.STARTED -> {
                plaidAnalyticsDelegate.track(BankVerificationState.FailedMaxTries)
                val errorMessage = "PlaidStatus Polling MaxRetries Reached"
                logError(errorMessage)
                throw PlaidPollerException(
                    errorMessage,
                    PlaidErrorMetadata(flowType)
                )
            }
            // A null status is handled the same as FAILED, and the entity's fail status goes into
            // the error metadata.
            PlaidStatusCode.FAILED, null -> {
                plaidAnalyticsDelegate.track(BankVerificationState.PlaidStatusFailed)

                val failStatus = result.value.failStatus
                val errorMessage = "pollAndRefresh Flow: $flowType Error: $failStatus"
                logError(errorMessage)
                throw PlaidPollerException(
                    errorMessage,
                    PlaidErrorMetadata(flowType, failStatus)
                )
            }
        }

        // Only ADD loads accounts, using an empty string when the item id is null; every other
        // flow gets an empty list.
        val accountNumbers: List<BankAccountEntity> = if (flowType == FlowType.ADD) {
            externalAccountRepository.getAccountNumbers(result.value.itemId.orEmpty())
        } else {
            emptyList()
        }

        // ADD with no accounts is tracked as NoBanksToVerify but still ends in Success below.
        if (flowType == FlowType.ADD && accountNumbers.isEmpty()) {
            plaidAnalyticsDelegate.track(BankVerificationState.NoBanksToVerify)
        }

        // Exactly one account goes on to a poller for it. Otherwise the result is Success: ADD
        // with 3 accounts gives MultipleAccounts, ADD with 0 gives null, and DELETE always has 0
        // accounts, so it gives null.
        return when (accountNumbers.size) {
            1 -> {
                bankStateMapper.createPoller(accountNumbers.first(), limit)
            }
            else -> LinkState.Success(
                bankName,
                when {
                    flowType == FlowType.DELETE || accountNumbers.isEmpty() -> null
                    else -> AccountSelection.MultipleAccounts
                }
            )
        }
    }
}
