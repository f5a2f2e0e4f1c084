/*
 * Connects a PreConfirmRppsContract view model and a shared ActionHandler to the confirmation
 * screen's state flows. onCreate starts three collectors in uiScope. One forwards shared loading
 * values to the view model, one maps events into summaryState, and one turns request states into
 * dialogs and button states.
 */
package ui.confirmrpps

import dalbelor.ActionHandler
import app.core.common.AsyncState
import app.core.common.isLoading
import app.dialog.states.GenericDialogState
import app.jalrarel.state.PreConfirmRppsUIState
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import app.widgets.button.emitIdleState
import app.widgets.button.emitLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ConfirmRppsPresenterImpl(uiScope: CoroutineScope, viewModel: PreConfirmRppsContract, private val sharedViewModel: ActionHandler) :
    BasePresenter<PreConfirmRppsContract>(uiScope, viewModel), ConfirmRppsPresenter {
    /**
     * Holds a default PreConfirmRppsUIState until the view model's eventFlow first emits.
     */
    override val summaryState = MutableStateFlow(PreConfirmRppsUIState())
    override val formState = MutableStateFlow<ButtonState>(ButtonState.IdleState)

    /**
     * Starts a payee-details load, whose progress comes back through the stateFlow collector in
     * onCreate.
     */
    override fun onDismiss() {
        viewModel.loadPayeeDetails()
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        // Each value from the shared loading flow goes to publishVerifyResult.
        uiScope.launch { sharedViewModel.loading.collect { viewModel.publishVerifyResult(it) } }
        uiScope.launch { viewModel.eventFlow.map { PreConfirmRppsUIState.fromPreConfirmRppsState(it) }.collect { summaryState.emit(it) } }
        uiScope.launch {
            // Data opens the shared dialog with slug and name, using empty strings for nulls.
            // Error puts a default GenericDialogState in the inherited dialog state. Loading sets
            // the button to loading.
            viewModel.stateFlow.collect { value ->
                when (value) {
                    is AsyncState.Data -> with(value.data) { sharedViewModel.showDialog(slug.orEmpty(), name.orEmpty()) }
                    is AsyncState.Error -> { mutableDialogState.value = GenericDialogState() }
                    is AsyncState.Loading -> { formState.emitLoadingState() }
                    else -> {}
                }
                // Any state that is not loading resets the button, so Loading followed by Data
                // shows loading and then idle.
                if (!value.isLoading()) { formState.emitIdleState() }
            }
        }
    }
}
