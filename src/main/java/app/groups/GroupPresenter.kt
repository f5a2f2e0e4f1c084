/*
 * Presents the user's linked bank accounts grouped by provider and connects dialog and
 * bottom-sheet input back to the view model. onCreate starts three collections in uiScope: pending
 * items are mapped into dialog configs for actionState, account state is grouped into AccountGroup
 * lists for groupsState, and events open bank details through the router. Dialog buttons get their
 * callbacks from actionFor and secondaryActionFor, which wrap view model calls in
 * reloadAfterAction. Deletion goes showGroupOptions, then onGroupAction, then deleteGroup, which
 * puts a confirmation into actionState; that confirmation's primary action calls
 * onProviderSelected.
 */
package app.groups

import telredor.AccountListPresenter
import contract.PlaidLinkContract as AccountListViewModel
import telredor.TelreDorNavigator
import bank.account.AccountState
import bank.account.BankAccountEntity
import android.content.Context
import app.ui.base.BasePresenter
import app.bottomsheet.BottomSheetState
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.core.common.AsyncState
import app.ui.destination.ExternalAccountStateMapper
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DefaultDialogConfig
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.resetDialogState as clear
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.dialog.states.DeleteBankConfirmationDialogState
import app.dialog.states.SecurityDialogState
import app.util.capitalizeFirst
import app.util.isNotNullOrEmpty
import app.util.masked as maskedSuffix
import app.account.verification.AccountGroup
import app.account.verification.ExternalAccountUiState

class GroupPresenter(
    uiScope: CoroutineScope,
    viewModel: AccountListViewModel,
    private val context: Context,
    private val router: TelreDorNavigator,
    private val externalAccountProcessStateMapper: ExternalAccountStateMapper,
) : BasePresenter<AccountListViewModel>(
    uiScope = uiScope,
    viewModel = viewModel,
), AccountListPresenter {

    /**
     * Starts as Loading, so the view shows progress before the view model emits anything.
     */
    override val groupsState = MutableStateFlow<AsyncState<List<AccountGroup>>>(AsyncState.Loading())

    /**
     * Holds the bottom sheet to show; null means no sheet is open.
     */
    override val dismissSignal = MutableStateFlow<TelreDorBottomSheetState?>(null)
    override val actionState = MutableStateFlow<DialogConfig>(DefaultDialogConfig())

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        viewModel.pendingFlow
            .map { it?.let(externalAccountProcessStateMapper::toDestination) }
            .onEach { config ->
                if (config == null) {
                    // A null pending item, or a null result from the mapper, resets any shown
                    // dialog.
                    actionState.clear()
                } else {
                    actionState.value = config
                }
            }
            .launchIn(uiScope)

        // onStart emits Loading each time collection starts. catch sits after onEach, so a failure
        // in uiState or in the grouping becomes an Error state, and the flow then completes
        // without further updates.
        viewModel.uiState
            .onStart { groupsState.emit(AsyncState.Loading()) }
            .map { groupingAccounts(it) }
            .onEach { state -> groupsState.emit(state) }
            .catch { e -> groupsState.emit(AsyncState.Error(e)) }
            .launchIn(uiScope)

        viewModel.eventFlow
            .onEach { group -> router.openBankDetails(group) }
            .launchIn(uiScope)
    }

    override fun onAccountSelected(id: String, state: AccountState?) {
        viewModel.onLinkRequested(id, state)
    }

    override fun onDismiss() = viewModel.onStart()

    /**
     * Gives the primary button's callback, or null for no action. A delete confirmation is checked
     * before the generic ExtendedDialogConfig branch, and only it adds a view model call; other
     * extended configs only get the reset, and only when primaryText is set.
     */
    override fun actionFor(config: DialogConfig): (() -> Unit)? {
        return when (config) {
            is DeleteBankConfirmationDialogState -> reloadAfterAction {
                viewModel.onProviderSelected(config.groupId)
            }
            is ExtendedDialogConfig -> if (config.primaryText != null) {
                reloadAfterAction()
            } else null
            else -> null
        }
    }

    /**
     * Mirrors actionFor for the secondary button: a security dialog also resets the view model
     * state, and extended configs get a reset only when secondaryText is set.
     */
    override fun secondaryActionFor(config: DialogConfig): (() -> Unit)? {
        return when (config) {
            is SecurityDialogState -> reloadAfterAction {
                viewModel.resetState()
            }
            is ExtendedDialogConfig -> if (config.secondaryText != null) {
                reloadAfterAction()
            } else null
            else -> null
        }
    }

    override fun onRefresh() = viewModel.onRetry()

    override fun onClose() = router.goBack()

    /**
     * Builds one sheet item per DeleteDialogOption entry and tags the sheet with groupId, so the
     * chosen action can be routed back through onGroupAction.
     */
    override fun showGroupOptions(groupId: String) {
        uiScope.launch {
            dismissSignal.emit(
                TelreDorBottomSheetState(
                    groupId = groupId,
                    state = BottomSheetState(
                        title = context.getString(R.string.external_accounts_bottom_sheet_title),
                        key = R.string.external_accounts_bottom_sheet_action,
                        items = DeleteDialogOption.entries.map {
                            BottomSheetItem.forAction(it, context)
                        },
                    ),
                )
            )
        }
    }

    override fun onGroupAction(groupId: String, action: String) {
        // valueOf throws IllegalArgumentException if action is not the exact name of an entry; the
        // sheet is dismissed only after the option is handled.
        when (DeleteDialogOption.valueOf(action)) {
            DeleteDialogOption.Delete -> deleteGroup(groupId)
        }
        dismissDialog()
    }

    /**
     * Only Data is transformed; Loading, Error (with its cause) and Empty pass through with the
     * new type parameter.
     */
    private fun <T, R> AsyncState<T>.mapResult(transform: (T) -> R): AsyncState<R> =
        when (this) {
            is AsyncState.Data -> AsyncState.Data(transform(data))
            is AsyncState.Loading -> AsyncState.Loading()
            is AsyncState.Error -> AsyncState.Error(error)
            is AsyncState.Empty -> AsyncState.Empty
        }

    /**
     * Groups by the (providerAccountStrId, name) pair, drops BV accounts and pairs with a missing
     * part, and dedupes by slug. Example: two accounts with id "p1", name "Bank A" and slug "s1"
     * give one group with title "Bank A", subtitle "p1" and one item. Groups left with no slugged
     * items are removed.
     */
    private fun groupingAccounts(
        accountsState: AsyncState<List<BankAccountEntity>>,
    ): AsyncState<List<AccountGroup>> =
        accountsState.mapResult { items ->
            items.filterNot { it.isBVAccount }
                .groupBy { it.providerAccountStrId to it.name }
                .filterKeys { it.first.isNotNullOrEmpty() && it.second.isNotNullOrEmpty() }
                .map { (keys, groupItems) ->
                    AccountGroup(
                        title = keys.second.orEmpty(),
                        subtitle = keys.first.orEmpty(),
                        items = groupItems
                            .filter { it.slug.isNotNullOrEmpty() }
                            .distinctBy { it.slug }
                            .toUiItems()
                            .sortedBy { it.title },
                    )
                }
                .filter { it.items.isNotEmpty() }
                .sortedBy { it.title }
        }

    private fun List<BankAccountEntity>.toUiItems(): List<ExternalAccountUiState> = map { entity ->
        val status = with(entity) { statusTexts() }
        ExternalAccountUiState(
            id = requireNotNull(entity.slug),
            title = "${entity.accountType.orEmpty().capitalizeFirst()} (${entity.accountNumber.maskedSuffix()})",
            iconUrl = entity.logoUrl.orEmpty(),
            statusText = status.first,
            statusActionText = status.second,
            state = entity.state,
        )
    }

    private fun BankAccountEntity.statusTexts(): Pair<String?, String?> {
        // Verified accounts show no status. Only the three pending-type states get a pending label
        // and an action text.
        if (isVerified) return null to null
        return when (state) {
            AccountState.PendingVerification, AccountState.Refer, AccountState.PendingInfo ->
                context.getString(R.string.external_accounts_status_pending) to
                    context.getString(R.string.external_accounts_status_action)
            else -> null to null
        }
    }

    // Notifies the view model, clears the shown dialog, then runs the given extra action.
    private fun reloadAfterAction(action: (() -> Unit)? = null): () -> Unit = {
        viewModel.clearError()
        clearActionState()
        action?.invoke()
    }

    private fun deleteGroup(groupId: String) {
        uiScope.launch {
            // The confirmation replaces the current dialog. Its primary button resolves through
            // actionFor.
            actionState.value = DeleteBankConfirmationDialogState(groupId)
        }
    }

    private fun clearActionState() {
        // Launched rather than run inline, so the reset happens after the current callback,
        // including after the extra action in reloadAfterAction.
        uiScope.launch {
            actionState.clear()
        }
    }

    override fun dismissDialog() {
        uiScope.launch {
            // Null closes the bottom sheet.
            dismissSignal.emit(null)
        }
    }
}
