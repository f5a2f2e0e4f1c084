package ui.externalaccount

import app.account.verification.AccountLinkState
import app.core.common.AsyncState
import app.dialog.DialogConfig
import dialog.resetDialogConfig
import app.dialog.states.GenericDialogState
import app.dialog.states.NameDialogState
import app.dialog.states.PhoneTagDialogState2
import app.dialog.states.SecurityDialogState
import app.ui.base.BasePresenter
import app.ui.destination.ExternalAccountStateMapper
import bank.details.BankDetailsInputType
import bank.details.BankDetailsTextState
import bank.details.BankDetailsUiState
import bankdetails.AccountRouter
import bankdetails.ErrorMessageResolver
import bankdetails.ExternalAccountContract
import bankdetails.ExternalAccountViewModel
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

    override val loadState = MutableStateFlow<AsyncState<BankDetailsUiState>>(AsyncState.Loading())
    override val primaryMessage = MutableStateFlow<(BankDetailsTextState)?>(null)
    override val secondaryMessage = MutableStateFlow<(BankDetailsTextState)?>(null)
    override val tertiaryMessage = MutableStateFlow<BankDetailsTextState?>(null)
    /**
     * Starts from a default config, not null.
     */
    override val pendingAction = MutableStateFlow<DialogConfig?>(DialogConfig.DefaultDialogConfig())

    override fun showMessage(type: BankDetailsInputType, message: String?) {
        viewModel.showMessage(type,message)
    }

    override fun buildPrimaryAction(config: DialogConfig): (() -> Unit)? = when (config) {
        is GenericDialogState,
        is PhoneTagDialogState2,
        is NameDialogState -> wrapWithDismiss { router.navigateBack() }

        is DialogConfig.ExtendedDialogConfig ->
            config.primaryText?.let { wrapWithDismiss() }

        else -> null
    }


    override fun buildSecondaryAction(config: DialogConfig): (() -> Unit)? = when (config) {
        is SecurityDialogState -> wrapWithDismiss { viewModel.onSecondaryClicked() }
        is DialogConfig.ExtendedDialogConfig ->
            config.secondaryText?.let { wrapWithDismiss() }
        else -> null
    }

    override fun goBack() = router.navigateBack()

    override fun refresh() = viewModel.reload()

    override fun onStart() {
        // Each new collection re-emits Loading before the first account arrives.
        viewModel.accounts
            .onStart { loadState.emit(AsyncState.Loading()) }
            .onEach { uiAccount ->
                val stateData = uiAccount?.let {
                    BankDetailsUiState(
                        logoUrl = it.logoUrl,
                        title = it.title
                    )
                }
                // An absent account is reported as Error with no cause, so it also raises the
                // generic error dialog below.
                stateData?.let { loadState.emit(AsyncState.Data(it)) } ?: loadState.emit(AsyncState.Error(null))
            }
            .catch { loadState.emit(AsyncState.Error(it)) }
            .launchIn(uiScope)

        // The three inputs resolve errors differently: primary uses the fallback message,
        // secondary the plain one, tertiary the detailed one.
        viewModel.primaryValidation.onEach { result ->
                primaryMessage.emit(
                    BankDetailsTextState(
                        message = resourceProvider.resolveFallbackMessage(result.error),
                        text = result.input,
                    )
                )
            }.launchIn(uiScope)

        viewModel.secondaryValidation.map()
            .onEach {
                secondaryMessage.emit(
                    it
                )
            }
            .launchIn(uiScope)

        viewModel.tertiaryValidation
            .onEach { result ->
                tertiaryMessage.emit(
                    BankDetailsTextState(
                        message = resourceProvider.resolveDetailedMessage(result.error),
                        text = result.input,
                    )
                )
            }
            .launchIn(uiScope)

        viewModel.accountLinkStates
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
     * Runs in a fixed order: notify the view model, reset the pending dialog, then run the
     * optional extra action.
     */
    private fun wrapWithDismiss(onDone: (() -> Unit)? = null): () -> Unit = {
        viewModel.onDialogDismissed()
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
            message = resourceProvider.resolveMessage(result.error),
            text = result.input,
        )
    }

    /**
     * Takes no lambda, so the no-argument calls on validation and link-state flows pick these
     * overloads. The inner map with a lambda is the library operator.
     */
    private fun Flow<AccountLinkState>.map(): Flow<DialogConfig?> = map { state ->
        stateMapper.toDialogConfig(state)
    }
}
