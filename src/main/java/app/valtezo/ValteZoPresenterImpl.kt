/*
 * Turns view model state into app bar state and navigation. Init starts two collectors on uiScope:
 * one maps the app bar mode to a factory-built state and pops main when closeFlow is set; the
 * other watches a saved-state flag.
 */
package app.valtezo

import androidx.lifecycle.SavedStateHandle
import app.syrito.AppBarState
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import j8.AppBarUiStateFactory
import j8.ValteZoActions
import j8.ValteZoActions2
import j8.ValteZoPresenter

class ValteZoPresenterImpl(
    uiScope: CoroutineScope,
    viewModel: ValteZoActions2,
    saveStateHandle: SavedStateHandle,
    private val resourceProvider: AppBarUiStateFactory,
    private val router: ValteZoActions,
) : BasePresenter<ValteZoActions2>(uiScope, viewModel), ValteZoPresenter {

    /**
     * Starts at ValteZoAppBarUiState.empty until the first view model state is mapped.
     */
    override val uiState = MutableStateFlow(ValteZoAppBarUiState.empty)

    init {
        viewModel.state.map {
            val result = when (it.appBarState) {
                AppBarState.Details -> resourceProvider.createWithoutAction()
                // Only the list state gets an action; tapping it calls router.createPaymentLink().
                AppBarState.List -> resourceProvider.createWithAction {
                    router.createPaymentLink()
                }
            }
            // Pairs the chosen state with closeFlow for the collector below.
            Pair(result, it.closeFlow)
        }.onEach { (result, close) ->
            uiState.emit(result)
            // Emitting first means the bar updates even on the closing pass.
            if (close)
                router.popMain()
        }.launchIn(uiScope)
        // Once the result flag is set, clear the result and drop the flag
        saveStateHandle.getStateFlow("result_page_key", false)
            .filter { it }
            .onEach {
                // Runs only for true values; filter drops false, which is also the default when
                // the key is absent.
                viewModel.signalDone()
                saveStateHandle.remove<Boolean>("result_page_key")
            }.launchIn(uiScope)
    }

    override fun pop() {
        router.pop()
    }
}
