/*
 * Connects the company-selection view model to the account view. Two collectors turn the view
 * model's page and selection states into four flows that the view reads. The page state fills the
 * company list and sets the busy and error flags. The selection state becomes a Boolean result,
 * and a successful selection calls the router's refresh. The view's load, setListener and release
 * calls are passed on to the view model.
 */
package app.account

import app.company4.AppCompany
import app.core.common.AsyncState
import app.ui.base.BasePresenter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CompanyPresenter(
    uiScope: CoroutineScope,
    viewModel: StateView,
    private val router: Refreshable
) : BasePresenter<StateView>(uiScope, viewModel), AccountView {

    /**
     * These backing flows are declared above init, so they are initialised before the collectors
     * that write to them are launched.
     */
    private val busyFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val stateFlow: MutableStateFlow<AsyncState<List<AppCompany>>> =
        MutableStateFlow(AsyncState.Empty)
    private val resultFlow: MutableStateFlow<AsyncState<Boolean>> = MutableStateFlow(AsyncState.Empty)
    private val errorFlag = MutableStateFlow(false)

    init {
        uiScope.launch {
            // subtitleState carries the company page. Each result is wrapped as AppCompany, and
            // a Data or Error value clears the busy flag.
            viewModel.subtitleState.distinctUntilChanged().collect { state ->
                when (state) {
                    is AsyncState.Data -> {
                        // Each raw result is wrapped for the view, so a page with two entries
                        // becomes a Data list of two AppCompany values.
                        details.emit(AsyncState.Data(state.data.results.map { AppCompany(it) }))
                        summary.emit(false)
                    }
                    is AsyncState.Empty -> details.emit(AsyncState.Empty)
                    is AsyncState.Error -> {
                        // An error leaves the last company list in place and only raises the error
                        // flag.
                        history.emit(true)
                        summary.emit(false)
                    }
                    is AsyncState.Loading -> summary.emit(true)
                }
            }
        }
        uiScope.launch {
            // distinctUntilChanged skips any state equal to the one just seen, so the same
            // selection result is not handled twice in a row.
            viewModel.titleState.distinctUntilChanged().collect { result ->
                if (result is AsyncState.Data) {
                    // A failed selection is reported as an error
                    if (!result.data) {
                        items.emit(AsyncState.Error(Throwable()))
                    } else {
                        // A successful selection hands control to the router, which navigates to
                        // the main page, instead of emitting a result.
                        router.refresh()
                    }
                } else if (result is AsyncState.Empty) {
                    items.emit(AsyncState.Empty)
                } else if (result is AsyncState.Error) {
                    items.emit(AsyncState.Error(result.error))
                } else if (result is AsyncState.Loading) {
                    items.emit(AsyncState.Loading())
                }
            }
        }
    }

    override fun load() {
        // This reloads the company page with refresh set to true, and its states come back through
        // the first collector.
        viewModel.setLoading(true)
    }
    override val history: MutableStateFlow<Boolean>
        get() = errorFlag
    override val details: MutableStateFlow<AsyncState<List<AppCompany>>>
        get() = stateFlow
    override val items: MutableStateFlow<AsyncState<Boolean>>
        get() = resultFlow
    override val summary: MutableStateFlow<Boolean>
        get() = busyFlag

    override fun setListener(appCompany: AppCompany) {
        // The view's AppCompany is converted back to Company before the view model sends it.
        viewModel.setDelegate(appCompany.toCompany())
    }

    override fun release() {
        viewModel.onStart()
    }
}
