/*
 * Turns Plaid link outcomes and repository results into LinkState flows, and logs each failure to
 * the error delegate before throwing it. A Plaid activity result goes through submitTransfer,
 * which passes on only a Success. getTransferResult then verifies that account with the repository
 * and hands off to the poller's ADD status flow. createTransfer and updateTransfer check a
 * verification or delete result and, when it succeeds, mirror the poller's verification or DELETE
 * status flow. canHandle and observe route incoming link states, and cancelTransfer passes a token
 * string to the relay.
 */
package app.plaid.link

import analytics.events.BankVerificationState
import analytics.events.CrashEvent
import app.accounts.sync.PlaidPollerInteractor
import app.bank.BankAccountRepository
import analytics.AnalyticsDelegate
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isFailure
import app.result.isSuccess
import app.result.successOrNull
import exceptions.PlaidPollerMessageException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import relay.PlaidCommunicationRelay
import plaid.FlowType
import plaid.LinkState
import plaid.LinkResult2 as PlaidActivityResult
import plaid.PlaidSyncEntity

class PlaidLinkHandler(
    private val externalAccountRepository: BankAccountRepository,
    private val plaidPollerInteractor: PlaidPollerInteractor,
    private val plaidCommunicationRelay: PlaidCommunicationRelay,
    private val plaidAnalyticsDelegate: AnalyticsDelegate,
    private val plaidErrorDelegate: AnalyticsDelegate,
) : TransferRepository {

    /**
     * Reports to the error delegate, not the analytics one; every failure path below calls this
     * before it throws.
     */
    private fun logError(message: String) {
        plaidErrorDelegate.track(CrashEvent.ErrorMessageEvent(message))
    }

    /**
     * Accepts exactly six LinkState subtypes; any other state returns false.
     */
    override fun canHandle(plaidStatus: LinkState): Boolean {
        return plaidStatus is LinkState.Error ||
                plaidStatus is LinkState.Success ||
                plaidStatus is LinkState.PendingVerification ||
                plaidStatus is LinkState.PendingInfo ||
                plaidStatus is LinkState.Refer ||
                plaidStatus is LinkState.Canceled
    }

    override fun observe(
        plaidStatus: LinkState,
        verificationBuilder: (LinkState.PendingVerification) -> Flow<LinkState>
    ): Flow<LinkState> {
        // Only pending verification needs a further flow, which the caller's builder supplies;
        // every other state is sent back as a one-item flow.
        return if (plaidStatus is LinkState.PendingVerification) {
            verificationBuilder(plaidStatus)
        } else {
            flowOf(plaidStatus)
        }
    }

    override fun createTransfer(
        result: DataResult<*>,
        accountId: String,
        limit: Long?,
        accountName: String
    ): Flow<LinkState> {

        // Nothing here runs until the returned flow is collected, so the tracking, the logging and
        // the thrown error all reach the collector at that point.
        return flow {
            // A non-success result tracks a failed verification and ends the flow with an error
            // naming the account; the reason reads "null" when the result carries no exception
            // message.
            if (!result.isSuccess) {
                plaidAnalyticsDelegate.track(BankVerificationState.VerificationFailed)

                val message = "Verification for account $accountName is failed with reason ${result.exceptionOrNull()?.message}"
                logError(message)
                throw Throwable(message = message)
            }
            // On success the flow mirrors the poller's verification flow for this account id and
            // limit.
            emitAll(plaidPollerInteractor.observeVerification(accountId, limit))
        }

    }

    /**
     * Only a Success gets past this method, so its return value can go straight to
     * getTransferResult.
     */
    override suspend fun submitTransfer(linkResult: PlaidActivityResult): PlaidActivityResult.Success {

        when (linkResult) {
            is PlaidActivityResult.Success -> {
                return linkResult
            }
            is PlaidActivityResult.Exit -> {
                // The exit's display message, error and status are logged in one line with the
                // whole result, tracked as a Plaid exit, and thrown with the same text.
                val edm = linkResult.errorDisplayMessage
                val e = linkResult.error
                val s = linkResult.status
                val logMessage =
                    "PlaidActivityResult EXIT: cls=$linkResult / edm=$edm / e=$e / s=$s"
                logError(logMessage)
                plaidAnalyticsDelegate.track(BankVerificationState.PlaidExit(linkResult))
                throw PlaidPollerMessageException(logMessage)
            }
            else -> {
                // Any other result type is logged and thrown as a plain Throwable, with no
                // analytics event.
                val errorMessage =
                    "Unknown PlaidActivityResult $linkResult"
                logError(errorMessage)
                throw Throwable(errorMessage)
            }
        }
    }

    override fun getTransferResult(success: PlaidActivityResult.Success): Flow<LinkState> =
        flow {
            // The token and metadata build the sync entity; on success the metadata's institution
            // name and the same token start the ADD status poll with a null fourth argument.
            success.run {
                val plaidToken = this.token
                val result = externalAccountRepository.verifyAccount(PlaidSyncEntity(this.token, this.plaidMetadata))
                when (result) {
                    is DataResult.Failure -> {
                        // A sync failure ends the flow before any polling starts.
                        val errorMessage = "Sync Failed: ${result.exceptionOrNull()?.message}"
                        logError(errorMessage)
                        throw Throwable(errorMessage)
                    }
                    is DataResult.Success -> emitAll(
                        plaidPollerInteractor.observeStatus(FlowType.ADD, plaidMetadata.institution.institutionName, plaidToken, null)
                    )
                }
            }
        }

    override fun updateTransfer(
        result: DataResult<*>,
        bankName: String,
        providerId: String
    ): Flow<LinkState> = flow {
        // Any result that is not a DataResult.Success counts as a failed delete for this bank
        // name.
        if (result !is DataResult.Success) {
            plaidAnalyticsDelegate.track(BankVerificationState.DeleteFailed(bankName))
            val errorMessage = "deleteExternalAccount Failed: ${result.exceptionOrNull()?.message}"
            logError(errorMessage)
            throw Throwable(errorMessage)
        } else {
            // DeleteSuccess is tracked before polling starts, so it is recorded even if the later
            // poll fails.
            plaidAnalyticsDelegate.track(BankVerificationState.DeleteSuccess(bankName))

            // The DELETE poll passes an empty token and identifies the account by the provider id
            // instead.
            emitAll(
                plaidPollerInteractor.observeStatus(
                    FlowType.DELETE,
                    bankName,
                    "",
                    providerAccountId = providerId
                )
            )
        }
    }

    override suspend fun cancelTransfer(result: DataResult<*>) {
        // A failure rethrows the result's own exception when it has one, and otherwise an
        // IllegalStateException carrying the logged message.
        if (result.isFailure) {
            val errorMessage = "createPlaidToken Failed: ${result.exceptionOrNull()?.message}"
            logError(errorMessage)
            throw result.exceptionOrNull() ?: IllegalStateException(errorMessage)
        }
        // The success value must be a non-null String; a null makes checkNotNull throw, and any
        // other type fails the cast.
        plaidCommunicationRelay.relayToken(checkNotNull(result.successOrNull()) as String)
    }
}
