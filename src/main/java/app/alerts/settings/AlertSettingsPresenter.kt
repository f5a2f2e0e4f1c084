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
import cm.CoroutineScope
import entities.AlertEntity
import fm.MutableStateFlow
import fm.launchIn
import fm.onEach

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
     * Starts as Empty until the first alertsState emission arrives.
     */
    private val state = MutableStateFlow<AsyncState<List<AlertListItem>>>(AsyncState.Empty.EMPTY)
    private val events get() = mutableDialogState

    init {
        viewModel
            .alertsState
            .onEach(::processAlertsState)
            .launchIn(uiScope)

        viewModel
            .consentRequests
            .onEach { events.emit(ConsentDialogState) }
            .launchIn(uiScope)
    }

    override fun getState(): MutableStateFlow<AsyncState<List<AlertListItem>>> = state

    /**
     * A refresh request closes the screen. Reloading is triggered only by the error dialog's
     * retry.
     */
    override fun onRefreshRequested() {
        router.close()
    }

    override fun onAlertSelected(id: String) {
        router.openAlert(id)
    }

    override fun onStop() {
        super.onStop()

        viewModel.onViewStopped()
    }

    private suspend fun processAlertsState(bvState: AsyncState<List<AlertEntity>>) {
        // Empty is handled the same as Error and shows the error dialog. Data with an empty list
        // still becomes Data, with no dialog.
        when (bvState) {
            is AsyncState.Data -> state.value = AsyncState.Data(mapper.toUiItems(bvState.data))

            is AsyncState.Loading -> state.value =
                AsyncState.Loading()

            is AsyncState.Empty,
            is AsyncState.Error,
            -> {
                // emit may suspend, so the state is reset to Empty only after the dialog event has
                // been accepted.
                events.emit(AlertsSwwErrorDialogState)
                state.value = AsyncState.Empty.EMPTY
            }
        }
    }

    override fun onDialogUpdated(dialogUiState: DialogConfig) {
        super.onDialogUpdated(dialogUiState)
        // Updating the error dialog retries loading. Updating the consent dialog opens the consent
        // screen. Other dialogs trigger nothing here.
        when (dialogUiState) {
            is AlertsSwwErrorDialogState -> viewModel.retryLoading()
            is ConsentDialogState -> router.openConsent()
            else -> null
        }
    }

    override fun onDialogShown(dialogUiState: DialogConfig) {
        super.onDialogShown(dialogUiState)
        // Showing the error dialog closes the screen through the router.
        when (dialogUiState) {
            is AlertsSwwErrorDialogState -> router.close()
            else -> null
        }
    }
}
