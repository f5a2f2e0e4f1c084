/*
 * Holds the transfer the user is building and runs its submission. updateTransferDetails stores
 * the details and, once both accounts are set, starts a disclaimer check whose answer goes into
 * loadingState. submitTransfer reads the stored details, emits loading, calls the repository, and
 * records the outcome in analytics. On success it starts balance polling for the source account.
 * Finally it emits the result with the details attached. updateTransferDetails must run first;
 * otherwise submitTransfer emits an error.
 */
package app.transfer2

import androidx.lifecycle.viewModelScope
import app.analytics.transfer.TransferResultTracker
import app.core.common.AsyncState
import app.core.common.emitError
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.deposit3.DepositAccountEntity
import app.payment5.DisclaimerUiModel
import payment.entity.TransferMoneyRequestEntity as TransferMoneyRequest
import app.result.DataResult
import app.result.isSuccess
import app.transfer.TransferMoneyState
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import bank.account.Account
import bank.account.BankAccountEntity
import norsavel.DepositAccountPoller
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import payments2.PaymentsRepository
import payments.disclaimer.DisclaimerChecker

class TransferViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val pollDepositAccountBalanceChangeUseCase: DepositAccountPoller,
    private val analytics: TransferResultTracker,
    private val renvomexDisclaimerAvailabilityUseCase: DisclaimerChecker,
) : BaseViewModel(analytics),
    TransferContract {
    /**
     * Last value passed to updateTransferDetails; submitTransfer reads it when its coroutine runs,
     * not when it is called.
     */
    private var transferDetails: TransferMoneyState? = null

    override val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // Transfer details state
    override val transferState = MutableStateFlow<AsyncState<TransferMoneyState>>(AsyncState.Empty)

    override fun updateTransferDetails(transferMoneyState: TransferMoneyState?) {
        this.transferDetails = transferMoneyState

        // If either account is missing, no check starts and loadingState keeps its earlier value.
        if (transferMoneyState?.from != null && transferMoneyState.to != null) {
            viewModelScope.launch {
                // loadingState is set to whether the RENVOMEX disclaimer should show, not to whether
                // a request is running.
                loadingState.value = renvomexDisclaimerAvailabilityUseCase.shouldShowRenvomexDisclaimer(
                    DisclaimerChecker.PaymentAction.TransferMoney(
                        accountFrom = transferMoneyState.from!!,
                        accountTo = transferMoneyState.to!!,
                    ),
                )
            }
        }
    }

    /**
     * Maps an account to its slug by concrete type; a null slug, a null account or any other type
     * gives "".
     */
    private fun accountLabel(
        account: Account?,
    ): String =
        when (account) {
            is BankAccountEntity -> account.ddaAccountSlug.orEmpty()

            is DepositAccountEntity -> account.slug.orEmpty()

            else -> ""
        }

    override fun submitTransfer(disclaimer: DisclaimerUiModel?) {
        viewModelScope.launch {
            analytics.trackTransferInitiated()
            // A missing transfer is reported as an error state, not thrown, and no request or
            // polling follows.
            if (transferDetails == null) {
                transferState.emitError(NullPointerException("transferMoneyState is null"))
                return@launch
            }
            transferState.emitLoading()

            // The amount goes from cents to dollars and is sent as a string, with the two account
            // slugs, the memo and any disclaimer.
            val result = paymentsRepository.transferMoney(
                TransferMoneyRequest(
                    amount = transferDetails?.amountCents?.centsToDollars().toString(),
                    from = transferDetails?.from?.slug,
                    to = transferDetails?.to?.slug,
                    memo = transferDetails?.memo,
                    renvomexDisclaimerEntity = disclaimer,
                ),
            )

            // The result is tracked for success and failure alike; missing titles are sent as "".
            transferDetails?.let {
                analytics.trackTransferResult(it.from?.title.orEmpty(), it.to?.title.orEmpty(), result.isSuccess)
            }

            // Polling starts only after a successful transfer, using the source account's slug and
            // its balance before the transfer, or 0.0 if unknown.
            if (result is DataResult.Success) {
                pollDepositAccountBalanceChangeUseCase.pollDepositAccounts(
                    accountLabel(transferDetails?.from),
                    transferDetails?.from?.balance ?: 0.0,
                )
            }

            // The repository result becomes an AsyncState, and the submitted details are attached
            // with withData.
            transferState.emit(result.toAsyncState().withData(transferDetails))
        }
    }

    /**
     * Returns the stored details, or null if none were set or the last update passed null.
     */
    fun getTransferDetails(): TransferMoneyState? = transferDetails
}
