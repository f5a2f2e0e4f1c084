/*
 * Presents the alert settings screen. It watches the view model's loading state, maps loaded
 * entities into list items for the view, and turns failures and view model events into dialogs.
 * Both subscriptions start in init on the given scope, so they last as long as that scope does.
 * The view reads the mapped list through getState. User actions and dialog buttons are passed
 * either back to the view model (screen start, retry) or to the router.
 */
package app.alerts.settings

import app.alert.AlertListItem
import app.alerts.list.AlertRouter
import app.alerts.list.AlertSettingsContract
import app.alerts.list.AlertSettingsContract2
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.states.AlertsSwwErrorDialogState
import app.dialog.states.ConsentDialogState
import app.ui.base.BasePresenter
import app.notifications.model.AlertEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AlertSettingsPresenter(
    uiScope: CoroutineScope,
    viewModel: AlertSettingsContract2,
    private val router: AlertRouter,
    private val mapper: AlertItemMapper,
) : BasePresenter<AlertSettingsContract2>(
    uiScope,
    viewModel,
), AlertSettingsContract {

    /**
     * Starts as Empty until the view model reports its first state.
     */
    private val state = MutableStateFlow<AsyncState<List<AlertListItem>>>(AsyncState.Empty)
    /**
     * Dialog states are emitted into the base presenter's mutableDialogState; this getter is only
     * an alias for it.
     */
    private val events get() = mutableDialogState

    init {
        viewModel
            .state
            .onEach(::processAlertsState)
            .launchIn(uiScope)

        viewModel
            .events
            .onEach { events.emit(ConsentDialogState) }
            .launchIn(uiScope)
    }

    override fun getState(): MutableStateFlow<AsyncState<List<AlertListItem>>> = state

    /**
     * A refresh request closes the screen rather than reloading.
     */
    override fun onRefreshRequested() {
        router.goBack()
    }

    override fun onAlertSelected(id: String) {
        router.openAlertDetails(id)
    }

    override fun onStart() {
        super<BasePresenter>.onStart()

        viewModel.onScreenStarted()
    }

    private suspend fun processAlertsState(bvState: AsyncState<List<AlertEntity>>) {
        when (bvState) {
            is AsyncState.Data -> state.value = AsyncState.Data(mapper.toUiItems(bvState.data))

            is AsyncState.Loading -> state.value =
                AsyncState.Loading()

            is AsyncState.Empty,
            is AsyncState.Error,
            -> {
                // Empty is handled like an error. The dialog is emitted first and then the list is
                // cleared, so the dialog's positive button can retry through the view model.
                events.emit(AlertsSwwErrorDialogState.INSTANCE)
                state.value = AsyncState.Empty
            }
        }
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        // Confirming the error dialog retries loading. Confirming the consent dialog opens the consent
        // screen. Other dialogs trigger nothing here.
        when (dialogUiState) {
            is AlertsSwwErrorDialogState -> viewModel.retry()
            is ConsentDialogState -> router.openHome()
            else -> null
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // The error dialog's second button closes the screen through the router.
        when (dialogUiState) {
            is AlertsSwwErrorDialogState -> router.goBack()
            else -> null
        }
    }
}
