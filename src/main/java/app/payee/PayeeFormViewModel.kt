/*
 * Runs a payee form: the view's input streams are mirrored into state flows, and the results of
 * two async operations drive the button, dialogs and navigation. onCreate launches seven
 * collectors in uiScope. One watches the shared handler's title payee to relabel the action and
 * fill the pre-confirm state. Four relay field streams, three of them as input and error pairs
 * wrapped in RppsStateText. Two react to AsyncState results. Each overridden flow is a getter over
 * a private MutableStateFlow, so writes through either name change the same value.
 */
package app.payee

import dalbelor.ActionHandler
import app.core.common.AsyncState
import app.core.common.TextSource
import app.core.common.isLoading
import app.core.common.ofResource
import app.dialog.states.GenericDialogState
import app.dialog.states.SimpleDialogState
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import app.widgets.button.emitIdleState
import app.widgets.button.emitLoadingState
import billing.PayeeEntity
import billing.VerifyBillerDetailsResultEntity
import com.belrano.data.network.errors.AddEditPayeeError
import com.belrano.data.network.errors.ApiErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.jalrarel.state.PreConfirmRppsUIState
import app.jalrarel.state.RppsStateText
import rppsinfo.RppsFirstInfoField as SelectionType
import com.belrano.app.R

internal class PayeeFormViewModel(
    uiScope: CoroutineScope,
    viewModel: FlowView,
    private val router: ConfirmNavigation,
    private val sharedViewModel: ActionHandler,
) : BasePresenter<FlowView>(
    uiScope, viewModel
), FlowContract {

    private val nameInput = MutableStateFlow("")
    override val emptyState: MutableStateFlow<String> get() = nameInput

    private val accountErrorState = MutableStateFlow<RppsStateText.EmptyRppsStateText?>(null)
    override val detailState: MutableStateFlow<RppsStateText.EmptyRppsStateText?> get() = accountErrorState

    private val routingEvents = MutableStateFlow<RppsStateText.PatternRppsStateText?>(null)
    override val primaryState: MutableStateFlow<RppsStateText.PatternRppsStateText?> get() = routingEvents

    private val numberEvents = MutableStateFlow<RppsStateText.NotMatchRppsStateText?>(null)
    override val actionState: MutableStateFlow<RppsStateText.NotMatchRppsStateText?> get() = numberEvents

    private val resultState = MutableStateFlow<PreConfirmRppsUIState?>(null)
    override val secondaryState: MutableStateFlow<PreConfirmRppsUIState?> get() = resultState

    private val uiState = MutableStateFlow<ButtonState>(ButtonState.IdleState)
    override val tertiaryState: MutableStateFlow<ButtonState> get() = uiState

    /**
     * Starts as the save label and is switched to the confirm label once the shared handler emits
     * a payee.
     */
    private val titleState = MutableStateFlow<TextSource>(ofResource(R.string.navigation_title_save))
    override val loadingState: MutableStateFlow<TextSource> get() = titleState

    override fun onCreate() {
        super<BasePresenter>.onCreate()

        // Each collect suspends for as long as its flow keeps emitting, so every stream gets its
        // own launch; chaining them in one coroutine would stall at the first collect.
        uiScope.launch {
            sharedViewModel.title.collect(LoadedStateEmitter())
        }
        uiScope.launch {
            viewModel.showError().collect(ResultEventCollector())
        }
        uiScope.launch {
            viewModel.showLoading().collect(ResultSideEffectCollector())
        }
        uiScope.launch {
            viewModel.showEmpty().collect(InputTextCollector())
        }
        uiScope.launch {
            // A null item maps to a null error and an empty input string rather than being
            // dropped.
            viewModel.showFooter()
                .map { RppsStateText.EmptyRppsStateText(it?.error, it?.input.orEmpty())  }
                .collect(UiStateCollector())
        }
        uiScope.launch {
            viewModel.showPrimary()
                .map { RppsStateText.PatternRppsStateText(it?.error, it?.input.orEmpty()) }
                .collect(EventCollector())
        }
        uiScope.launch {
            viewModel.showContent()
                .map {
                    RppsStateText.NotMatchRppsStateText(it?.error, it?.input.orEmpty())
                }
                .collect(ValidationCollector())
        }
    }

    /**
     * Closing only asks the view to hide its content; no state here is reset.
     */
    override fun onClose() {
        viewModel.hideContent()
    }

    /**
     * The selection is passed straight to the view, so the chosen field and value are handled
     * there.
     */
    override fun onSelect(type: SelectionType, value: String?) {
        viewModel.showSelection(type, value)
    }

    /**
     * Anything that is not an AddEditPayeeError, including null, yields a null code at the plain
     * let below, which the when turns into the general error dialog.
     */
    private fun handleError(e: Throwable?) {
        uiScope.launch {
            val ex = e as? AddEditPayeeError
            ex?.error.let {
                // Known API errors get their own dialog, anything else the general one.
                val dialog = when(it) {
                    null -> SimpleDialogState.GeneralError()
                    ApiErrorCode.DuplicateAccount -> SimpleDialogState.DuplicateAccount()
                    ApiErrorCode.PayeeNameAlreadyExist -> SimpleDialogState.PayeeNameExists()
                    ApiErrorCode.InvalidRoutingNumber -> SimpleDialogState.InvalidRoutingNumber()
                    ApiErrorCode.UnverifiedAccountNumber -> SimpleDialogState.UnverifiedAccountNumber()
                    ApiErrorCode.UnverifiedZipAndAccountNumber -> SimpleDialogState.UnverifiedZipAndAccountNumber()
                    else -> SimpleDialogState.GeneralError()
                }
                mutableDialogState.value = dialog
            }
        }
    }

    /**
     * The possibly null result goes to the shared handler before navigation, so the confirm screen
     * can read it; the function returns whatever setListener returns.
     */
    private fun handleResult(result: VerifyBillerDetailsResultEntity?) = sharedViewModel.setListener(result).also {
        router.navigateToConfirm()
    }

    /**
     * The label changes first, then the view binds the payee, then the pre-confirm state is built
     * from it.
     */
    private inner class LoadedStateEmitter: FlowCollector<PayeeEntity> {
        override suspend fun emit(value: PayeeEntity) {
            loadingState.value = ofResource(R.string.action_confirm)
            viewModel.bindAction(value)
            secondaryState.emit(PreConfirmRppsUIState.fromPayee(value))
        }
    }

    private inner class ResultEventCollector: FlowCollector<AsyncState<VerifyBillerDetailsResultEntity?>> {
        override suspend fun emit(value: AsyncState<VerifyBillerDetailsResultEntity?>) {
            when(value) {
                is AsyncState.Data -> handleResult(value.data)
                is AsyncState.Error -> handleError(value.error)
                is AsyncState.Loading -> tertiaryState.emitLoadingState()
                else -> Unit
            }

            // Loading returns here so the loading button set above stays; Data, Error and any
            // other state fall through to idle. For example, Loading then Data shows the loading
            // button, then navigates and resets to idle.
            if (value.isLoading()) return

            tertiaryState.emitIdleState()
        }
    }

    private inner class ResultSideEffectCollector : FlowCollector<AsyncState<PayeeEntity>> {
        override suspend fun emit(value: AsyncState<PayeeEntity>) {
            when (value) {
                is AsyncState.Data -> sharedViewModel.showDialog(value.data.slug ?: "", value.data.name ?: "")
                is AsyncState.Error -> mutableDialogState.value = GenericDialogState()
                is AsyncState.Loading -> tertiaryState.emitLoadingState()
                else -> Unit
            }

            if (value.isLoading()) return

            tertiaryState.emitIdleState()
        }
    }

    /**
     * Relays the view's text into emptyState; a StateFlow drops a value equal to its current one,
     * so repeats cause no new emission.
     */
    private inner class InputTextCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            emptyState.emit(value)
        }
    }

    private inner class UiStateCollector : FlowCollector<RppsStateText.EmptyRppsStateText> {
        override suspend fun emit(value: RppsStateText.EmptyRppsStateText) {
            detailState.emit(value)
        }
    }

    private inner class EventCollector : FlowCollector<RppsStateText.PatternRppsStateText> {
        override suspend fun emit(value: RppsStateText.PatternRppsStateText) {
            primaryState.emit(value)
        }
    }

    /**
     * Like the two collectors above it, this passes every mapped value on unchanged, with no
     * filtering or validation.
     */
    private inner class ValidationCollector : FlowCollector<RppsStateText.NotMatchRppsStateText> {
        override suspend fun emit(value: RppsStateText.NotMatchRppsStateText) {
            actionState.emit(value)
        }
    }

}
