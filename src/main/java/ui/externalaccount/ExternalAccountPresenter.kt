/*
 * Connects a bank-details view model to the screen. onStart subscribes to the view model's flows
 * and republishes them as five state flows that the view reads: the load state, three field text
 * states and the pending dialog config. Field inputs pass through the error resolver into text
 * states, and link states become dialog configs through the state mapper. The dialog button
 * callbacks are built from a config, and each non-null one clears the view-model errors and resets
 * the pending dialog before doing anything else. Until onStart runs, these flows hold only their
 * initial values.
 */
package ui.externalaccount

import app.account.verification.AccountLinkState
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.resetDialogState as resetDialogConfig
import app.dialog.states.GenericDialogState
import app.dialog.states.NameDialogState
import app.dialog.states.PhoneTagDialogState2
import app.dialog.states.SecurityDialogState
import app.ui.base.BasePresenter
import app.ui.destination.ExternalAccountStateMapper
import bank.details.BankDetailsInputType
import bank.details.BankDetailsUITextState as BankDetailsTextState
import bank.details.BankDetailsUiState
import bankdetails.AccountRouter
import bankdetails.ErrorMessageResolver
import bankdetails.ExternalAccountContract
import bank.contract.BankDetailsContract as ExternalAccountViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import validation.ValidationResult

class ExternalAccountPresenter(
    private val router: AccountRouter,
    private val stateMapper: ExternalAccountStateMapper,
    uiScope: CoroutineScope,
    viewModel: ExternalAccountViewModel,
    private val resourceProvider: ErrorMessageResolver,
) : BasePresenter<ExternalAccountViewModel>(uiScope, viewModel), ExternalAccountContract {

    /**
     * Starts as Loading so the view shows progress before onStart subscribes, and onStart emits
     * Loading again when collection begins.
     */
    override val loadState = MutableStateFlow<AsyncState<BankDetailsUiState>>(AsyncState.Loading())
    override val primaryMessage = MutableStateFlow<(BankDetailsTextState)?>(null)
    override val secondaryMessage = MutableStateFlow<(BankDetailsTextState)?>(null)
    override val tertiaryMessage = MutableStateFlow<BankDetailsTextState?>(null)
    /**
     * Goes back to its default through resetDialogConfig when a dialog is dismissed or the mapper
     * yields null.
     */
    override val pendingAction = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())

    override fun showMessage(type: BankDetailsInputType, message: String?) {
        viewModel.submitField(type,message)
    }

    /**
     * An ExtendedDialogConfig gets a dismiss-only callback just when primaryText is non-null, and
     * a null result leaves the primary action absent.
     */
    override fun buildPrimaryAction(config: DialogConfig): (() -> Unit)? = when (config) {
        is GenericDialogState,
        is PhoneTagDialogState2,
        is NameDialogState -> wrapWithDismiss { router.navigateBack() }

        is DialogConfig.ExtendedDialogConfig ->
            config.primaryText?.let { wrapWithDismiss() }

        else -> null
    }


    /**
     * The security dialog cancels the pending submit after the dismiss steps, and extended configs
     * get a dismiss-only callback just when secondaryText is non-null.
     */
    override fun buildSecondaryAction(config: DialogConfig): (() -> Unit)? = when (config) {
        is SecurityDialogState -> wrapWithDismiss { viewModel.cancelSubmit() }
        is DialogConfig.ExtendedDialogConfig ->
            config.secondaryText?.let { wrapWithDismiss() }
        else -> null
    }

    override fun goBack() = router.navigateBack()

    override fun refresh() = viewModel.onSubmit()

    override fun onStart() {
        viewModel.stateFlow
            .onStart { loadState.emit(AsyncState.Loading()) }
            .onEach { uiAccount ->
                val stateData = uiAccount?.let {
                    BankDetailsUiState(
                        icon = it.logoUrl,
                        bankFullName = it.title
                    )
                }
                // A null account becomes Error(null), which the last collector in onStart turns
                // into the generic dialog.
                stateData?.let { loadState.emit(AsyncState.Data(it)) } ?: loadState.emit(AsyncState.Error(null))
            }
            .catch { loadState.emit(AsyncState.Error(it)) }
            .launchIn(uiScope)

        // Routing-number errors go through resolveFallbackMessage, and the input is kept only if
        // it is a String, otherwise null.
        viewModel.routingNumberInput.onEach { result ->
                primaryMessage.emit(
                    BankDetailsTextState(
                        error = resourceProvider.resolveFallbackMessage(result.error),
                        input = result.input as? String,
                    )
                )
            }.launchIn(uiScope)

        // map() here is the private ValidationResult overload, which uses resolveMessage.
        viewModel.numberInput.map()
            .onEach {
                secondaryMessage.emit(
                    it
                )
            }
            .launchIn(uiScope)

        // The confirm field resolves its errors with resolveDetailedMessage, unlike the other two
        // fields.
        viewModel.confirmNumberInput
            .onEach { result ->
                tertiaryMessage.emit(
                    BankDetailsTextState(
                        error = resourceProvider.resolveDetailedMessage(result.error),
                        input = result.input as? String,
                    )
                )
            }
            .launchIn(uiScope)

        // map() picks the mapLinkState overload because the flow carries AccountLinkState, and a
        // null destination resets the dialog instead of storing null.
        viewModel.uiEvents.filterNotNull()
            .map()
            .onEach { config -> if (config == null) pendingAction.resetDialogConfig() else pendingAction.value = config }
            .launchIn(uiScope)

        // A failed load shows the generic error dialog.
        loadState
            .filterIsInstance<AsyncState.Error<BankDetailsUiState>>()
            .onEach { pendingAction.value = GenericDialogState() }
            .launchIn(uiScope)
    }

    /**
     * Errors are cleared first, then the reset is launched on uiScope, so onDone, such as
     * navigateBack, may run before the reset finishes.
     */
    private fun wrapWithDismiss(onDone: (() -> Unit)? = null): () -> Unit = {
        viewModel.clearErrors()
        clearPendingAction()
        onDone?.invoke()
    }

    private fun clearPendingAction() {
        uiScope.launch {
            pendingAction.resetDialogConfig()
        }
    }
    private fun Flow<ValidationResult>.map(): Flow<BankDetailsTextState> = map { result ->
        BankDetailsTextState(
            error = resourceProvider.resolveMessage(result.error),
            input = result.input as? String,
        )
    }

    /**
     * Both map() extensions take a Flow and would have the same JVM signature after erasure, so
     * this overload needs its own JVM name.
     */
    @JvmName("mapLinkState")
    private fun Flow<AccountLinkState>.map(): Flow<DialogConfig?> = map { state ->
        stateMapper.toDestination(state)
    }
}
