/*
 * Holds the state of a money transfer screen: the accounts on the from and to sides, the amount in
 * cents, the memo and note, the allowed amount range, and the progress of linking an external
 * account. Setters write into separate state flows. An init-time combine turns them into a
 * TransferMoneyState plus an AmountState, and a second combine derives the enabled flag from those
 * two. Accounts come from the bank account repository and are split into connected, pending and
 * disconnected maps. Choosing an account may move the other account to the opposite side and
 * reload the amount limits.
 */
package app.bank.state

import androidx.lifecycle.viewModelScope
import app.account.verification.AccountLinkState
import app.account4.AccountService
import app.accounts.sync.AccountSyncSource
import app.analytics.transfer.TransferScreenTracker
import app.bank.BankAccountRepository
import app.banking.ui.BankAction as TransferDirection
import app.core.common.AsyncState
import app.core.common.dataOrNull
import app.core.common.emitError
import app.core.common.emitLoading
import app.core.common.emitData as emitSuccess
import app.core.common.isData
import app.core.common.isError
import app.core.common.toAsyncState
import app.deposit2.DepositAccountService
import app.deposit3.DepositAccountEntity
import app.deposit3.DepositAccountParametersEntity
import app.dispatch.DispatcherProvider
import kotlinx.coroutines.flow.combine
import app.logging.FlowCombine.combine6
import app.capture2.logDebug
import app.models.CddStatus
import app.navigation5.NavigationTargets
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.successOrNull as getOrNull
import app.result.isFailure
import app.transfer.TransferMoneyState
import app.selmeLor.SelmeLor
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import bank.account.Account
import bank.account.AccountState
import bank.account.BankAccountEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import plaid.LinkState
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.math.min

/**
 * The getters below return the mutable flows themselves, so whoever collects them can also emit
 * into them.
 */
class TransferViewModel(
    private val depositAccountRepository: DepositAccountService,
    private val externalAccountRepository: BankAccountRepository,
    private val userRepository: AccountService,
    private val plaidInteractor: AccountSyncSource,
    private val plaidStatusAdapter: NavigationTargets,
    private val analytics: TransferScreenTracker,
    private val dispatcher: DispatcherProvider
) : BaseViewModel(analytics), SelmeLor {

    /**
     * Starts Empty, is set to loading on each repository emission, and is set to Success by
     * publishAccounts or to an error by the init catch. Account selection reads its allAccounts
     * map, keyed by slug.
     */
    private val accountsFlow = MutableStateFlow<AsyncState<BankAccountsMapState>>(AsyncState.Empty)

    /**
     * Stays null until the first combined state exists, which needs a non-null amount.
     */
    private val amountStateFlow = MutableStateFlow<AmountState?>(null)

    /**
     * Both side flows hold a BankTransferAccountState whose account is null when that side has
     * been cleared.
     */
    private val fromAccountFlow = MutableStateFlow<AsyncState<BankTransferAccountState>>(AsyncState.Empty)

    private val toAccountFlow = MutableStateFlow<AsyncState<BankTransferAccountState>>(AsyncState.Empty)
    private val memoFlow = MutableStateFlow<String>("")
    /**
     * replay = 1 lets the enabled combine and late collectors see the latest state.
     */
    private val transferStateFlow = MutableSharedFlow<TransferMoneyState>(replay = 1)
    /**
     * Without replay, an emission made while nothing collects is dropped.
     */
    private val completedFlow = MutableSharedFlow<Unit>()
    private val linkStateFlow = MutableStateFlow<AccountLinkState?>(null)
    /**
     * The spare buffer slot lets emit return without waiting for a collector while the slot is
     * free.
     */
    private val existingAccountSlugFlow = MutableSharedFlow<String>(
        extraBufferCapacity = 1
    )

    // Transfer amount in cents
    private val amountFlow = MutableStateFlow<Long?>(null)
    /**
     * A null note becomes "" in the TransferMoneyState.
     */
    private val noteFlow = MutableStateFlow<String?>(null)

    /**
     * Holds the default range until emitLimits runs, after publishAccounts or after a from-side
     * selection.
     */
    private val transferLimitsFlow = MutableStateFlow(
        TransferMoneyRangeState()
    )
    /**
     * Set by publishAccounts; emitLimits reads its risk group for external accounts, so their
     * limits need publishAccounts to have run first.
     */
    private var linkedAccount: DepositAccountEntity? = null

    /**
     * Replaced by onItem and cancelled by onCancel, so at most one link collection runs at a time.
     */
    var linkJob: Job? = null
        private set

    private val enabledFlow = MutableSharedFlow<Boolean>(replay = 1)

    override fun onStart() {
        // Loads again on every start; the init pipeline sees the result through getAccountsState.
        viewModelScope.launch { externalAccountRepository.loadTransferMoneyBankAccounts(true) }
    }

    override fun onStop() {
        // Only the link state is reset; the linkJob keeps running.
        linkStateFlow.value = null
    }

    override fun onCancel() {
        viewModelScope.launch {
            linkStateFlow.emit(null)
            linkJob?.cancel()
        }
    }

    override fun select(amount: Long) {
        viewModelScope.launch {
            amountFlow.emit(amount)
        }
    }

    override fun setTitle(memo: String) {
        viewModelScope.launch {
            memoFlow.emit(memo)
        }
    }

    override fun setSubtitle(note: String?) {
        viewModelScope.launch {
            noteFlow.emit(note)
        }
    }

    override fun applyLabel(
        type: TransferDirection,
        slug: String
    ) {
        // Runs on the default dispatcher; applyLabelNow suspends while it fetches deposit
        // parameters.
        viewModelScope.launch(dispatcher.default) {
            applyLabelNow(type, slug)
        }
    }

    private suspend fun applyLabelNow(
        type: TransferDirection,
        slug: String
    ) {
        // A slug missing from the map, "" included, gives a null account, and selectAccount then
        // clears that side.
        val accounts = accountsFlow.value.data?.allAccounts ?: emptyMap<Any?, Any?>()
        val account = accounts[slug] as? Account
        selectAccount(type, account)
        // With exactly two accounts, the other one goes to the opposite side
        val otherAccount = accounts.takeIf { it.size == 2 }
            ?.filterKeys { it != slug }
            ?.firstNotNullOf { it.value as? Account }
        // Example: with accounts A and B, picking A as FromBank also puts B on ToBank, unless
        // ToBank already holds B.
        if (otherAccount != null) {
            val oppositeAccount = if (type == TransferDirection.FromBank) {
                toAccountFlow.value.data?.baseBankAccount
            } else {
                fromAccountFlow.value.data?.baseBankAccount
            }
            if (oppositeAccount?.slug != otherAccount.slug) {
                selectAccount(type.opposite(), otherAccount)
            }
        }
    }

    override fun onConfirm() {
        viewModelScope.launch {
            // Re-applies both current slugs. For FromBank, an unchanged slug returns early inside
            // selectAccount. ToBank always re-emits, and an empty side is emitted as cleared.
            applyLabelNow(
                TransferDirection.FromBank,
                fromAccountFlow.value.data?.baseBankAccount?.slug ?: ""
            )
            applyLabelNow(
                TransferDirection.ToBank,
                toAccountFlow.value.data?.baseBankAccount?.slug ?: ""
            )
            // Turning a null amount into 0 lets the filtered amount stream produce a state, so
            // enabledFlow gets a value.
            amountFlow.emit(amountFlow.value ?: 0L)
            // The check uses the selections and limits just applied, not the derived flows,
            // which update later.
            val (state, amountState) = transferStateOf(
                fromAccountFlow.value,
                toAccountFlow.value,
                transferLimitsFlow.value,
                amountFlow.value ?: 0L,
                memoFlow.value,
                noteFlow.value
            )
            // The same two conditions drive enabledFlow, so completion is emitted only when the
            // button would be enabled.
            if (amountState !is AmountState.ValidAmountMoney || !state.hasBothAccounts()) {
                return@launch
            }
            // Both titles fall back to "" when they are missing.
            analytics.trackFromAccountSelected(state.from?.title ?: "")
            analytics.trackToAccountSelected(state.to?.title ?: "")
            completedFlow.emit(Unit)
        }
    }

    init {
        // combine6 emits only once every source has produced a value. Because of the filter, no
        // state or amount state exists until an amount has been set.
        combine6(
            fromAccountFlow,
            toAccountFlow,
            transferLimitsFlow,
            amountFlow.filterNotNull(),
            memoFlow,
            noteFlow,
        ) { from, to, limits, amount, memo, note ->
            transferStateOf(from, to, limits, amount, memo, note)
        }.onEach {
            transferStateFlow.emit(it.first)
            amountStateFlow.emit(it.second)
        }.launchIn(viewModelScope)

        // A null amount state counts as not enabled. No value appears before the first
        // transferStateFlow emission.
        combine(transferStateFlow, amountStateFlow) { state, amountState ->
            amountState is AmountState.ValidAmountMoney && state.hasBothAccounts()
        }.onEach {
            enabledFlow.emit(it)
        }.launchIn(viewModelScope)

        // Each repository emission first marks accountsFlow as loading while keeping its previous
        // data.
        val bankAccounts = externalAccountRepository.getAccountsState()
            .onEach { accountsFlow.emitLoading(accountsFlow.value.data) }
            .map { accounts ->
                if (accounts.isNullOrEmpty()) {
                    // A null or empty list triggers a direct load. A failure is thrown and reaches
                    // the catch below, which sets the error state, and the collection then ends.
                    when (val result = externalAccountRepository.loadTransferMoneyBankAccounts(true)) {
                        is DataResult.Success -> result.value
                        else -> throw result.exceptionOrNull() ?: RuntimeException("Failed load bank accounts")
                    }
                } else {
                    accounts
                }
            }
            .flowOn(dispatcher.default)
        // Deleted accounts are dropped before the maps are built.
        bankAccounts
            .map { accounts -> accounts.orEmpty().filter { it.state != AccountState.Deleted } }
            .onEach { publishAccounts(it) }
            .catch { accountsFlow.emitError(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Classifies the amount against the current limits after converting it with centsToDollars.
     * Zero is checked first. Example with min 10.0 and max 500.0: a value of 5.0 gives
     * MinimumAmountState, 600.0 gives MaximumAmountState, and 25.0 gives ValidAmountMoney.
     */
    private fun transferStateOf(
        from: AsyncState<BankTransferAccountState>,
        to: AsyncState<BankTransferAccountState>,
        limits: TransferMoneyRangeState,
        amount: Long,
        memo: String,
        note: String?
    ): Pair<TransferMoneyState, AmountState> {
        val minAmount = limits.min
        val maxAmount = limits.max
        val value = centsToDollars(amount)
        val amountState = when {
            value == 0.0 -> AmountState.EmptyAmountState(amount)
            value < minAmount && value > 0.0 -> AmountState.MinimumAmountState(amount, minAmount)
            value > maxAmount -> AmountState.MaximumAmountState(amount, maxAmount)
            else -> AmountState.ValidAmountMoney(amount)
        }
        return TransferMoneyState(
            amount,
            from.data?.baseBankAccount,
            to.data?.baseBankAccount,
            memo,
            note ?: ""
        ) to amountState
    }

    override fun onItem(
        type: TransferDirection
    ) {
        // Tracks the analytics event before any link status arrives.
        analytics.trackDuplicateAccountError()
        // Cancelling the previous job keeps only one syncEvents collection alive.
        linkJob?.cancel()
        linkJob = viewModelScope.launch {
            plaidInteractor.syncEvents()
                .onEach { status ->
                    if (isActive) {
                        // isActive skips statuses that arrive after the job was cancelled.
                        handlePlaidStatus(type, status)
                    }
                }
                .catch { error ->
                    if (error !is CancellationException) {
                        // Any failure other than cancellation is shown as a general link error;
                        // the collection then ends.
                        linkStateFlow.emit(AccountLinkState.GeneralError)
                    }
                }
                .collect()
        }
    }

    override fun setMessage(
        ddaAccountSlug: String
    ) {
        // Only BankAccountEntity values whose accountNumber equals the argument can match. A match
        // is selected on the from side, and no match does nothing.
        val accounts = accountsFlow.value.data?.allAccounts
        val linked = accounts?.values?.find { (it as? BankAccountEntity)?.accountNumber == ddaAccountSlug } as? Account
        linked?.let {
            applyLabel(
                TransferDirection.FromBank,
                it.slug.orEmpty()
            )
        }
    }

    /**
     * These getters return the flows themselves, not read-only views.
     */
    override fun getStatus(): MutableStateFlow<AccountLinkState?> = linkStateFlow

    override fun getItems(): MutableSharedFlow<String> = existingAccountSlugFlow

    override fun getFirst(): MutableSharedFlow<Unit> = completedFlow

    override fun getSecond(): MutableStateFlow<AsyncState<BankAccountsMapState>> = accountsFlow

    override fun getThird(): MutableSharedFlow<TransferMoneyState> = transferStateFlow

    override fun getAmountState(): MutableStateFlow<AmountState?> = amountStateFlow

    override fun getFromAccount(): MutableStateFlow<AsyncState<BankTransferAccountState>> = fromAccountFlow

    override fun getToAccount(): MutableStateFlow<AsyncState<BankTransferAccountState>> = toAccountFlow

    override fun getMemo(): MutableStateFlow<String> = memoFlow

    fun enabledFlow(): MutableSharedFlow<Boolean> = enabledFlow

    private suspend fun selectAccount(
        type: TransferDirection,
        account: Account?,
    ) {
        // A null account clears only the requested side. The other side and the limits stay
        // unchanged.
        if (account == null) {
            val selection = BankTransferAccountState(null, true)
            when (type) {
                TransferDirection.FromBank -> fromAccountFlow.emitSuccess(selection)
                TransferDirection.ToBank -> toAccountFlow.emitSuccess(selection)
            }
            return
        }
        val fromSelection = fromAccountFlow.value.data
        val toSelection = toAccountFlow.value.data
        // The pair is resolved before the early-return check, using the current selections on both
        // sides.
        val (from, to) = resolveAccountPair(account, fromSelection?.baseBankAccount, toSelection?.baseBankAccount, type)
        when (type) {
            TransferDirection.FromBank -> {
                // Re-selecting the same from account emits nothing, so the current limits are
                // kept.
                if (fromSelection?.baseBankAccount?.slug == account.slug) {
                    logDebug("Same account not necessary to do any thing")
                    return
                }
                fromAccountFlow.emitLoading()
                // The limits change only when fetching the parameters succeeds. Otherwise the
                // previous range stays, although the from side is still replaced.
                val parameters = depositAccountRepository.getParameters(from?.slug).getOrNull()
                if (parameters != null) {
                    emitLimits(parameters, account, true)
                }
            }
            else -> Unit
        }
        fromAccountFlow.emitSuccess(BankTransferAccountState(from, from == null))
        // The to-side flag is true only when a to selection existed before and the resolved to
        // account is now null.
        toAccountFlow.emitSuccess(BankTransferAccountState(to, toAccountFlow.value.data != null && to == null))
    }

    private suspend fun emitLimits(
        parameters: DepositAccountParametersEntity,
        account: Account,
        isFromSelection: Boolean
    ) {
        // A missing balance counts as 0.0, which caps verified and from-side maxima at 0.
        val balance = account.balance ?: 0.0
        val limits = when (account) {
            is BankAccountEntity -> {
                // External accounts use the primary deposit account's risk group, not their own.
                // Example: verified, balance 300.0, achTrxLimit "1000" gives a max of 300.0. A
                // missing or unparsable limit gives 0.0.
                val transferLimits = linkedAccount?.ddaRiskGroup
                val maxAmount = if (account.isVerified) {
                    min(balance, transferLimits?.achTrxLimit?.toDoubleOrNull() ?: 0.0)
                } else {
                    transferLimits?.incomingTransferAchRolling30DaysLimit?.toDoubleOrNull() ?: 0.0
                }
                TransferMoneyRangeState(parameters.minPaymentValue ?: 0.0, maxAmount)
            }
            is DepositAccountEntity -> {
                val unverifiedLimit = account.ddaRiskGroup?.incomingTransferAchRolling30DaysLimit?.toDoubleOrNull() ?: 0.0
                val verifiedLimit = account.ddaRiskGroup?.achTrxLimit?.toDoubleOrNull() ?: 0.0
                // On the from side, the balance caps the verified limit. Otherwise the larger
                // limit wins: unverified "500" and verified "2000" give 2000.0.
                val maxAmount = if (isFromSelection) {
                    min(verifiedLimit, balance)
                } else {
                    max(unverifiedLimit, verifiedLimit)
                }
                TransferMoneyRangeState(parameters.minPaymentValue ?: 0.0, maxAmount)
            }
            else -> TransferMoneyRangeState()
        }
        transferLimitsFlow.emit(limits)
    }

    private fun publishAccounts(accounts: List<BankAccountEntity>) {
        viewModelScope.launch(dispatcher.default) {
            // The user counts as approved only when cddStatus is None.
            val isApprovedUser = userRepository.getCurrentUser()?.cddStatus == CddStatus.None
            val result = depositAccountRepository.getParameters()
            // On failure, the accounts become an error state with no data, and neither
            // linkedAccount nor the limits are updated.
            if (result.isFailure()) {
                accountsFlow.emit(result.toAsyncState().withData(null))
                return@launch
            }
            val parameters = result.getOrNull()
            // associateBy keys by slug, so accounts without a slug share the key "" and the last
            // one wins.
            val connected = accounts.filter { it.isBVPrimaryAccount }
            val pending = accounts.filter { it.isBVAccount && !it.isBVPrimaryAccount }
            val disconnected = accounts.filter { it.isExternalAccount }
            linkedAccount = depositAccountRepository.getPrimaryAccount()
            if (parameters != null && linkedAccount != null) {
                // The primary account is passed as a non-from selection, so a deposit account gets
                // the larger of its two limits.
                emitLimits(parameters, linkedAccount!!, false)
            }
            accountsFlow.emitSuccess(
                BankAccountsMapState(
                    connected.associateBy { it.slug ?: "" },
                    pending.associateBy { it.slug ?: "" },
                    disconnected.associateBy { it.slug ?: "" },
                    isApprovedUser
                )
            )
        }
    }

    // Returns the new (from, to) pair; the previous account moves to the other side when
    // the selection repeats it or would pair two primary or two unverified accounts.
    private fun resolveAccountPair(
        selected: Account,
        from: Account?,
        to: Account?,
        type: TransferDirection
    ): Pair<Account?, Account?> {
        // Example: from = A and to = B. Selecting B as FromBank repeats the to side and gives (B,
        // A). Selecting an unrelated C gives (C, B). On ToBank, a swap moves the old to account
        // onto the from side.
        val (newFrom, newTo) = when (type) {
            TransferDirection.FromBank ->
                if (selected == to ||
                    ((selected as? DepositAccountEntity)?.isPrimary == true &&
                        (to as? DepositAccountEntity)?.isPrimary == true) ||
                    ((selected as? BankAccountEntity)?.isVerified == false &&
                        (to as? BankAccountEntity)?.isVerified == false)
                ) selected to from else selected to to
            TransferDirection.ToBank ->
                if (selected == from ||
                    ((selected as? DepositAccountEntity)?.isPrimary == true &&
                        (from as? DepositAccountEntity)?.isPrimary == true) ||
                    ((selected as? BankAccountEntity)?.isVerified == false &&
                        (from as? BankAccountEntity)?.isVerified == false)
                ) to to selected else from to selected
        }
        return newFrom to newTo
    }

    private suspend fun handlePlaidStatus(type: TransferDirection, status: LinkState) {
        // The raw link status is mapped to an AccountLinkState through the navigation target's
        // mapper.
        val linkState = plaidStatusAdapter.home().map(status)
        if (linkState == AccountLinkState.Started) {
            analytics.trackAddBankAccount()
        } else if (linkState is AccountLinkState.Success) {
            // Suspends until the accounts reach data or error. The linked account is selected on
            // the requested side only when data is present.
            val accounts = accountsFlow.filter { it.isData() || it.isError() }.firstOrNull().dataOrNull()
            if (accounts != null) {
                linkState.account?.slug?.let { applyLabel(type, it) }
            }
        }
        // PendingInfo cancels the link and publishes the account's slug, "" if missing, instead of
        // publishing the link state.
        if (linkState is AccountLinkState.PendingInfo) {
            onCancel()
            existingAccountSlugFlow.emit(linkState.account.slug ?: "")
            return
        }
        // Every other mapped state, Started and Success included, is published to linkStateFlow.
        linkStateFlow.emit(linkState)
    }
}
