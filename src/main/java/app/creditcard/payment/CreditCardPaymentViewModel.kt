/*
 * Loads a credit card, its virtual card type, bank accounts, the user, legal data and settings in
 * parallel, then publishes one combined payment state and keeps its bank account list in step with
 * the repository. A payment mode read once from the navigation route decides which balance is
 * preselected, which account name is shown, which repository call a submission makes and which
 * analytics event follows it. Once collected, sync events are mapped to a link state that feeds
 * the header and may set the selected account name or stop the collection. Every state edit copies
 * the current data, and that copy is null while the state is still loading.
 */
package app.creditcard.payment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.account.verification.AccountLinkState
import app.account4.AccountService
import app.accounts.sync.AccountSyncSource
import app.bank.BankAccountRepository
import app.core.common.AsyncState
import app.creditcard.domain.CreditCardRepository
import app.creditcard3.AutoPayAmountOption
import app.creditcard3.CardType
import app.creditcard3.CreditCardAccountEntity
import app.creditcard6.CreditCardLoader
import app.logging.FlowCombine
import app.navigation5.NavigationTargets
import app.payment.ui.BalanceItem
import app.payment.ui.PaymentAction
import app.payment2.PaymentView
import app.result.DataResult
import app.result.DataError
import app.result.successOrNull
import settings.SettingsRepository
import app.ui.base.BaseViewModel
import bank.account.AccountListMappers
import bank.account.BankAccountEntity
import analytics.events2.PaymentReporter
import com.belrano.app.ui.navigation.Page
import com.belrano.data.models.creaditcard.response.PaymentTypeData
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class CreditCardPaymentViewModel(
    getCreditCardAccountUseCase: CreditCardLoader,
    private val creditCardRepository: CreditCardRepository,
    private val externalAccountRepository: BankAccountRepository,
    private val userRepository: AccountService,
    private val savedStateHandle: SavedStateHandle,
    private val plaidInteractor: AccountSyncSource,
    private val plaidStatusAdapter: NavigationTargets,
    private val analytics: PaymentReporter,
    private val settingsRepository: SettingsRepository,
) : BaseViewModel(analytics), PaymentView {

    /**
     * Stays Loading until the init coroutine publishes Data; every later change goes through
     * state.update with a copy of that data.
     */
    override val state = MutableStateFlow<AsyncState<CreditCardPaymentState>>(AsyncState.Loading())
    /**
     * Receives the repository result of each submitPayment call.
     */
    override val title = FlowCombine.newDropLatestFlow<DataResult<Any?>>()
    /**
     * Receives the account slug carried by a PendingInfo link state.
     */
    override val progressState = FlowCombine.newDropLatestFlow<String?>()
    /**
     * Latest link state from the sync collection, or null after refresh or showError clears it.
     */
    override val header = MutableStateFlow<AccountLinkState?>(null)

    /**
     * Set to the loaded card's id in init and passed first to every submit call, as an empty
     * string if no card was loaded.
     */
    private var selectedPaymentAccountId: String? = null
    /**
     * Kept so showError can cancel the sync collection; each hideLoading call overwrites it, so
     * only the newest job can be cancelled this way.
     */
    private var accountCollectJob: Job? = null

    /**
     * The route is read only on first use, which happens during init when buildSelectedItem and
     * findAccountName run.
     */
    private val paymentModeLazy by lazy {
        resolvePaymentMode()
    }

    private val paymentMode get() = paymentModeLazy

    init {
        launchInViewModelScope {
            // All seven requests start before any await, so they run concurrently; a failed result
            // becomes null through successOrNull.
            val creditCardDeferred = async { getCreditCardAccountUseCase.loadAccount(forceReload = true) }
            val creditCardTypesDeferred = async { creditCardRepository.getCreditCards(forced = true) }
            val bankAccountsDeferred = async { externalAccountRepository.loadTransferMoneyBankAccounts(refresh = true) }
            val telreDorDeferred = async { externalAccountRepository.loadExternalBankAccounts(refresh = true) }
            val currentUserDeferred = async { userRepository.getCurrentUser() }
            val refreshUserDeferred = async { userRepository.getLegal() }
            val refreshSettingsDeferred = async { settingsRepository.getSettings(forceRefresh = true) }

            val bankAccounts = AccountListMappers.map(bankAccountsDeferred.await().successOrNull())

            val telreDor = AccountListMappers.map(telreDorDeferred.await().successOrNull())

            // Only the first card is used; a failure or an empty list leaves it null.
            val creditCard = creditCardDeferred.await().successOrNull()?.firstOrNull()

            val virtualCard = creditCardTypesDeferred.await().successOrNull()?.find { it.creditCardTypeEntity == CardType.Virtual }

            // A null card leaves the id null, so submissions then send an empty string.
            selectedPaymentAccountId = creditCard?.id

            state.value = AsyncState.Data(
                CreditCardPaymentState(
                    creditCard = creditCard,
                    creditCardType = virtualCard,
                    bankAccounts = bankAccounts,
                    selectedItem = buildSelectedItem(creditCard),
                    selectedAccountName = findAccountName(bankAccounts, creditCard, telreDor),
                    user = currentUserDeferred.await(),
                    settings = refreshSettingsDeferred.await().successOrNull(),
                    telreDor = refreshUserDeferred.await().successOrNull()
                )
            )

            // Starts only after Data is published, so its copies have data to edit.
            startExternalAccountCollection()
        }
    }

    /**
     * Before loading finishes, data is null and the selection is not stored in a copy.
     */
    override fun showStatus(selectedItem: BalanceItem) {
        state.update { state ->
            state.withData(
                state.data?.copy(selectedItem = selectedItem)
            )
        }
    }

    /**
     * Despite the parameter name, the value is stored as the displayed account name; onPlaidAction
     * passes an account slug.
     */
    override fun showMessage(paymentAccountId: String) {
        state.update { state ->
            state.withData(
                state.data?.copy(selectedAccountName = paymentAccountId)
            )
        }
    }

    override fun showLoading() {
        state.update { state ->
            state.withData(
                state.data?.copy(isClosed = false)
            )
        }
    }

    override fun hideLoading() {
        // Every call starts a new collector; an earlier one is not cancelled, only its reference
        // is replaced.
        plaidInteractor.syncEvents()
            .onEach { status ->
                val accountLinkState = plaidStatusAdapter.home().map(status)
                // Runs before the header is set, so for PendingInfo the header is cleared by
                // showError and then set to this state anyway, because the assignment that follows
                // still runs in the current block.
                onPlaidAction(accountLinkState)
                header.value = accountLinkState
            }
            .launchIn(viewModelScope)
            .also { accountCollectJob = it }
    }

    override fun refresh() {
        header.value = null
    }

    override fun close() {
        state.update { state ->
            state.withData(
                state.data?.copy(isClosed = true)
            )
        }
    }

    override fun showError() {
        refresh()
        accountCollectJob?.cancel()
    }

    private fun onPlaidAction(
        action: AccountLinkState?
    ) {
        // PendingInfo emits its slug and stops the collection; Success with a slug makes that slug
        // the account name; other states change nothing.
        when (action) {
            is AccountLinkState.PendingInfo -> {
                emitPaymentAccountId(action.account.slug)
                showError()
            }

            is AccountLinkState.Success -> action.account?.slug?.let { showMessage(it) }
            else -> Unit
        }
    }

    override fun submitPayment(
        amount: Double?,
        data: PaymentTypeData?,
        paymentAccountId: String?,
        paymentId: Int?
    ) {
        launchInViewModelScope {
            // Looks the account up by paymentAccountId, or by an empty string when it is null; the
            // result's id is sent, or 0 if it is unavailable.
            val account = externalAccountRepository.deleteAccount(paymentAccountId.orEmpty()).successOrNull()

            // For example, a route mode of "EditPayment" calls updatePaymentSetting with
            // paymentId, while MakePayment ignores paymentId.
            val result = when (paymentMode) {
                PaymentAction.MakePayment -> creditCardRepository.makePayment(
                    selectedPaymentAccountId.orEmpty(),
                    data?.name.orEmpty(),
                    account?.id ?: 0,
                    amount
                )

                PaymentAction.ViewPayment,
                PaymentAction.EditPayment -> {
                    creditCardRepository.updatePaymentSetting(
                        selectedPaymentAccountId.orEmpty(),
                        data?.name.orEmpty(),
                        account?.id ?: 0,
                        amount,
                        paymentId
                    )
                }

                PaymentAction.PaymentPreference -> creditCardRepository.updatePaymentSetting(
                    selectedPaymentAccountId.orEmpty(),
                    data?.name.orEmpty(),
                    account?.id ?: 0,
                    amount,
                    paymentId
                )

                // Without a known payment mode there is nothing to submit
                null -> DataResult.Failure(DataError.GeneralError())
            }
            // The result is emitted before the analytics event is sent, whether it succeeded or
            // failed.
            title.emit(result)

            sendPaymentRequest(data, amount, paymentAccountId)
        }
    }

    private fun sendPaymentRequest(
        data: PaymentTypeData?,
        amount: Double?,
        paymentAccountId: String?
    ) {
        // ViewPayment and an unknown mode still submit but report no event.
        when (paymentMode) {
            PaymentAction.MakePayment -> analytics.reportMakePaymentConfirm(
                data,
                amount,
                paymentAccountId,
                user = state.value.data?.user?.role
            )

            PaymentAction.EditPayment,
            PaymentAction.PaymentPreference -> analytics.reportPaymentSettingEdit(
                data,
                amount,
                paymentAccountId
            )

            else -> Unit
        }
    }

    private fun buildSelectedItem(
        creditCard: CreditCardAccountEntity?
    ): BalanceItem? {
        // An unknown mode gives no preselected balance.
        return when (paymentMode) {
            PaymentAction.MakePayment -> {
                // Picks the first positive amount in order: statement balance, current balance,
                // minimum due. For example, a statement balance of "0.00" and a balance of
                // "125.50" give CurrentBalance(125.5). A card with no positive amount gets Other
                // with no amount.
                when {
                    creditCard?.lastStatementReamingBalance?.isPositiveAmount() == true -> BalanceItem.RemainingStatementBalance(
                        amount = creditCard.lastStatementReamingBalance.toDoubleOrNull()
                    )

                    creditCard?.balance?.isPositiveAmount() == true -> BalanceItem.CurrentBalance(
                        amount = creditCard.balance.toDoubleOrNull()
                    )

                    creditCard?.currentRunningMinimumDue?.isPositiveAmount() == true -> BalanceItem.MinimumPaymentDue(
                        amount = creditCard.currentRunningMinimumDue.toDoubleOrNull()
                    )

                    creditCard != null -> BalanceItem.Other()

                    else -> null
                }
            }

            PaymentAction.EditPayment,
            PaymentAction.ViewPayment -> {
                // Follows the card's saved autopay option; for Other, a non-numeric value gives a
                // null amount, and a missing option gives null.
                when (creditCard?.autoPayAmountOption) {
                    AutoPayAmountOption.LastStatementBalance -> BalanceItem.RemainingStatementBalance()
                    AutoPayAmountOption.MinimumAmountDue -> BalanceItem.MinimumPaymentDue()
                    AutoPayAmountOption.Other -> BalanceItem.Other(
                        amount = creditCard.autoPayOtherAmountValue.toDoubleOrNull()
                    )

                    else -> null
                }
            }

            // Always starts on the statement balance with no amount, whatever the card holds.
            PaymentAction.PaymentPreference -> BalanceItem.RemainingStatementBalance()
            else -> null
        }
    }

    private fun findAccountName(
        bankAccounts: List<BankAccountEntity>,
        creditCard: CreditCardAccountEntity?,
        telreDor: List<BankAccountEntity>
    ): String? {
        return when {
            // A single transfer account wins in every mode, before the mode is checked.
            bankAccounts.size == 1 -> bankAccounts.first().slug
            paymentMode == PaymentAction.EditPayment ||
                paymentMode == PaymentAction.ViewPayment -> {
                // Matches the external account whose id equals the card's funding account id, and
                // returns null if none matches.
                telreDor.find { it.id == creditCard?.fundingBankAccountId }?.slug
            }

            else -> null
        }
    }

    /**
     * Needs an exact match with an enum name; any other route value gives null, which makes
     * submitPayment fail with GeneralError.
     */
    fun resolvePaymentMode(): PaymentAction? {
        val args = savedStateHandle.toRoute<Page.Card.Payment>()
        return PaymentAction.entries.find { it.name == args.paymentMode }
    }

    /**
     * A null id launches a job that emits nothing.
     */
    private fun emitPaymentAccountId(
        accountId: String?
    ): Job = launchInViewModelScope {
        if (accountId != null) {
            progressState.emit(accountId)
        }
    }

    private fun startExternalAccountCollection() {
        // Each emission replaces only the bank account list and leaves the selection and account
        // name as they are.
        externalAccountRepository.getAccountsState()
            .onEach { accounts ->
                state.update { state ->
                    state.withData(
                        state.data?.copy(
                            bankAccounts = AccountListMappers.map(accounts)
                        )
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Non-numeric text counts as zero, so "abc", "0" and "-5" all return false.
     */
    private fun String.isPositiveAmount(): Boolean {
        return (toDoubleOrNull() ?: 0.0) > 0.0
    }
}
