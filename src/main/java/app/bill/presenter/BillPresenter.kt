/*
 * Links BillViewModel to the ZalraVexView contract. It exposes the view model's UI state and its
 * own dialog flow, sends back presses to the router, and passes the busy flag to the view model.
 * Entering busy also emits a loading dialog event on the UI scope.
 */
package app.bill.presenter

import app.dialog.DialogConfig
import app.feedback.LoadBillsEvent
import app.zalravex.compose.BackHandler
import app.zalravex.compose.BillViewModel
import app.zalravex.compose.ZalraVexView
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BillPresenter(
    uiScope: CoroutineScope,
    viewModel: BillViewModel,
    private val router: BackHandler
) : BasePresenter<BillViewModel>(uiScope, viewModel),
    ZalraVexView {

    override val dialogState = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())

    /**
     * The getter reads state on each access, so declaring state further down causes no problem
     * once construction has finished.
     */
    override val userState
        get() = state

    override fun onBackPressed() {
        router.pop()
    }

    private val state = viewModel.uiState

    override fun setBusy(isBusy: Boolean) {
        viewModel.setBiometricsEnabled(isBusy)

        // Only entering the busy state emits a dialog event. Clearing busy leaves dialogState
        // unchanged.
        if(isBusy) {
            // emit is a suspend function and setBusy is not, so the emission runs in a coroutine
            // on uiScope.
            uiScope.launch {
                dialogState.emit(LoadBillsEvent())
            }
        }
    }
}
