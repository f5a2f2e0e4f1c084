/*
 * Collects the view model's flows in onCreate and republishes them as state flows for the view:
 * the source and target accounts, the pair summary, the amount, the memo, the dialog status and
 * the loading flag. Data from getSecond fills the shared sheetItems list and the canSend flag,
 * which setTarget later reads to build the account bottom sheet. All collectors are started before
 * viewModel.onStart is called. View callbacks are forwarded to the view model, and the dialog
 * action builders reset the status dialog when it is dismissed.
 */
package app.banking.ui

import app.banking.ui.BankAction as Arrangement
import app.bank.state.BankAccountsMapState
import app.bottomsheet.BottomSheetState
import bank.account.BankAccountEntity
import app.core.common.AsyncState
import app.core.common.errorOrNull
import app.core.common.isData
import app.dialog.DialogConfig
import app.dialog.resetDialogState
import app.dialog.states.GenericDialogState
import app.dialog.states.SecurityDialogState
import app.transfer.DetailsOrConfirmStep
import app.transfer.StepView
import app.ui.base.BasePresenter
import app.ui.destination.ExternalAccountStateMapper
import com.belrano.app.widgets.bottomSheet.BottomSheetExtraButton
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import selmeLor.ActionsMapper
import app.selmeLor.SelmeLor as ActionsPresenter
import selmeLor.ActionsRouter
import selmeLor.ActionsView
import com.belrano.app.R

class TransferSheetPresenter(
    uiScope: CoroutineScope,
    viewModel: ActionsPresenter,
    private val sharedViewModel: StepView,
    private val router: ActionsRouter,
    private val resourceProvider: ActionsMapper,
    private val externalAccountProcessStateMapper: ExternalAccountStateMapper
) : BasePresenter<ActionsPresenter>(uiScope, viewModel), ActionsView {

    /**
     * Only ever set to true, once the first sheet items have been built; it is exposed to the view
     * as first.
     */
    private val loadingState = MutableStateFlow(false)
    private val dialogMessage = MutableStateFlow<MoneyInputUIState?>(null)
    private val memoState = MutableStateFlow("")
    private val bottomSheetState = MutableStateFlow<BankAccountBottomSheetState?>(null)
    private val sourceState = MutableStateFlow<AsyncState<*>>(AsyncState.Empty)
    private val targetState = MutableStateFlow<AsyncState<*>>(AsyncState.Empty)
    private val selectedAccountState = MutableStateFlow<String?>(null)
    private val statusState = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())
    /**
     * Replaced in full on each Data response from getSecond; setTarget copies it, so a later
     * refill does not change a sheet that is already shown.
     */
    val sheetItems = mutableListOf<BottomSheetItem>()
    /**
     * Consumed by setId, which ignores its first call.
     */
    private var initialized = false
    private var canSend = false

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        // Runs only after getSecond has produced data; from then on, each new footerState value,
        // or new data, passes the latest footer state to setMessage.
        viewModel.getSecond().filter { it.isData() }.combine(sharedViewModel.footerState) { _, state -> viewModel.setMessage(state) }
            .launchIn(uiScope)
        viewModel.getThird().onEach { sharedViewModel.showEditStep(it) }.launchIn(uiScope)
        viewModel.getFirst().onEach { router.back() }.launchIn(uiScope)
        // On Data, canSend and the item list are updated together. On a non-data state, a generic
        // dialog is shown only if that state carries an error; empty or loading states change
        // nothing.
        viewModel.getSecond().onEach { response ->
            if (response is AsyncState.Data) {
                val data = response.data
                canSend = data.allowBankAddition
                val items = buildSheetItems(data)
                loadingState.emit(true)
                sheetItems.clear()
                sheetItems.addAll(items)
            } else {
                if (response.errorOrNull() != null) {
                    mutableDialogState.value = GenericDialogState()
                }
            }
        }.launchIn(uiScope)
        // A bank flagged missingBank is mapped to the FromBank placeholder. Otherwise its base
        // account is mapped, or null if there is none, and withData keeps the surrounding async
        // wrapper.
        viewModel.getFromAccount().map { bankAccountsState ->
            bankAccountsState.withData(
                bankAccountsState.data?.let {
                    when {
                        it.missingBank -> resourceProvider.mapItem(Arrangement.FromBank)
                        else -> it.baseBankAccount?.let {
                            resourceProvider.mapSecond(it)
                        }
                    }
                }
            )
        }.onEach { sourceState.emit(it) }.launchIn(uiScope)
        // Emits only after both account flows have emitted once, then again on every change to
        // either side, even when a base account is null.
        viewModel.getFromAccount().combine(viewModel.getToAccount()) { bankAccountsState, bankAccountsState2 ->
            bankAccountsState.data?.baseBankAccount to bankAccountsState2.data?.baseBankAccount
        }.map {
            resourceProvider.mapPair(it.first, it.second)
        }.onEach {
            viewModel.setSubtitle(it)
            selectedAccountState.emit(it)
        }.launchIn(uiScope)
        // Same mapping as the source account, but uses the ToBank placeholder.
        viewModel.getToAccount().map { bankAccountsState ->
            bankAccountsState.withData(
                bankAccountsState.data?.let {
                    when {
                        it.missingBank -> resourceProvider.mapItem(Arrangement.ToBank)
                        else -> it.baseBankAccount?.let {
                            resourceProvider.mapSecond(it)
                        }
                    }
                }
            )
        }.onEach { targetState.emit(it) }.launchIn(uiScope)
        viewModel.getAmountState().map { target ->
            resourceProvider.mapTarget(target)
        }.onEach {
            dialogMessage.emit(it)
        }.launchIn(uiScope)
        viewModel.getMemo().onEach { memoState.emit(it) }.launchIn(uiScope)
        // A null status, or a status the mapper turns into null, resets the dialog state instead
        // of leaving the last dialog visible.
        viewModel.getStatus().map {
            it?.let(externalAccountProcessStateMapper::toDestination)
        }.onEach { state ->
            if (state == null) statusState.resetDialogState() else statusState.value = state
        }.launchIn(uiScope)
        viewModel.getItems().onEach { router.navigateTo(it) }.launchIn(uiScope)
        viewModel.onStart()
    }

    override fun onStart() {
        super<BasePresenter>.onStart()
        sharedViewModel.showDetailsStep(DetailsOrConfirmStep.Details)
    }

    override fun showAction(type: Arrangement, item: BottomSheetItem) {
        viewModel.applyLabel(type, item.id)
    }

    private fun buildSheetItems(data: BankAccountsMapState): List<BottomSheetItem> {
        // Each value must be a BankAccountEntity or the cast throws. Every group is sorted by
        // title on its own, for example primary [Beta, Alpha] becomes Alpha, Beta.
        val primary = data.primaryAccounts.values.map { resourceProvider.mapFirst(it as BankAccountEntity) }.sortedBy { it.title }
        val bvAccounts = data.bvAccounts.values.map { resourceProvider.mapFirst(it as BankAccountEntity) }.sortedBy { it.title }
        val telreDor = data.externalBankAccounts.values.map { resourceProvider.mapFirst(it as BankAccountEntity) }.sortedBy { it.title }
        // The groups are concatenated without re-sorting, so primary accounts always come before
        // the bv accounts, and those before the external ones; the capacity is their summed size.
        return buildList(primary.size + bvAccounts.size + telreDor.size) {
            addAll(primary)
            addAll(bvAccounts)
            addAll(telreDor)
        }.toList()
    }

    override fun setTarget(type: Arrangement) {
        // Before getSecond has delivered data, the list is empty and no sheet is emitted.
        if (sheetItems.isEmpty()) return
        uiScope.launch {
            val item = BottomSheetState(resourceProvider.mapLabel(type), R.string.transfer_step_details_key, sheetItems.toList(),
                    takeIf { canSend }?.let {
                        BottomSheetExtraButton(R.string.upload_file_title,
                                R.string.transfer_sheet_send_money, R.drawable.ic_transfer_send)
                    })
            bottomSheetState.emit(BankAccountBottomSheetState(type, item))
        }
    }

    override fun removeTarget(type: Arrangement) {
        viewModel.onItem(type)
    }

    /**
     * A security dialog gets an action that also cancels in the view model; an extended dialog
     * with secondary text only dismisses; anything else gets no action.
     */
    override fun getAction(config: DialogConfig?): (() -> Unit)? =
            when {
                config is SecurityDialogState -> buildDismissAction {
                    viewModel.onCancel()
                }
                config is DialogConfig.ExtendedDialogConfig && config.secondaryText != null -> buildDismissAction(null)
                else -> null
            }

    /**
     * Only extended dialogs with primary text get a callback, and it just dismisses.
     */
    override fun getCallback(config: DialogConfig?): (() -> Unit)? =
            if (config is DialogConfig.ExtendedDialogConfig && config.primaryText != null) {
                buildDismissAction(null)
            } else null

    override fun setTitle(memo: String) {
        viewModel.setTitle(memo)
    }

    override fun onRefresh() {
        viewModel.onConfirm()
    }

    override fun onDone() {
        uiScope.launch {
            // Emitting null clears the bottom sheet state.
            bottomSheetState.emit(null)
        }
    }

    // The first call only marks the presenter as initialized; later calls select the id.
    override fun setId(id: Long) {
        initialized.let {
            if (!it)
                initialized = true
            else {
                viewModel.select(id)
            }
        }
    }

    /**
     * The returned lambda calls viewModel.onStart, launches a reset of the status dialog on
     * uiScope, then runs the optional extra step.
     */
    private fun buildDismissAction(onDismiss: (() -> Unit)?): () -> Unit {
        return {
            viewModel.onStart()
            uiScope.launch {
                statusState.resetDialogState()
            }
            onDismiss?.invoke()
        }
    }

    /**
     * The view-facing names do not match the backing flows: header is the bottom sheet, second is
     * the target account and subtitle is the source account.
     */
    override val header: MutableStateFlow<BankAccountBottomSheetState?>
        get() = bottomSheetState

    override val first: MutableStateFlow<Boolean>
        get() = loadingState

    override val second: MutableStateFlow<AsyncState<*>>
        get() = targetState

    /**
     * Carries the mapped pair summary from the account combine, the same value that is passed to
     * setSubtitle.
     */
    override val footer: MutableStateFlow<String?>
        get() = selectedAccountState

    override val items: MutableStateFlow<String>
        get() = memoState

    /**
     * Holds the amount state mapped by mapTarget.
     */
    override val status: MutableStateFlow<MoneyInputUIState?>
        get() = dialogMessage

    override val label: MutableStateFlow<DialogConfig>
        get() = statusState

    override val subtitle: MutableStateFlow<AsyncState<*>>
        get() = sourceState
}
