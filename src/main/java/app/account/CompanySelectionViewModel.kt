/*
 * Holds the company page and the selection result as two state flows for the presenter, and loads
 * the first page when created. Selecting a company sends it, then waits for home loading and
 * refreshes info before it reports success or an error. The getter names are crossed:
 * getTitleState exposes the selection result, and getSubtitleState exposes the company page.
 */
package app.account

import androidx.lifecycle.viewModelScope
import app.chat.send.CompanyInteractor
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitError
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.home.HomeEvent
import app.home.LoadingController
import app.result.toThrowable
import app.timing.StateRepository
import app.ui.base.BaseViewModel
import app.company.Company
import app.repository.InfoRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import paging.PagingEntity

class CompanySelectionViewModel(
    private val companyInteractor: CompanyInteractor,
    private val logoutInteractor: StateRepository,
    private val homeInteractor: LoadingController,
    private val infoRepository: InfoRepository
) : BaseViewModel(), StateView {

    override fun getTitleState(): MutableStateFlow<AsyncState<Boolean>> =
        _subtitleState

    override fun getSubtitleState(): MutableStateFlow<AsyncState<PagingEntity<Company>>> =
        _titleState

    private val _titleState: MutableStateFlow<AsyncState<PagingEntity<Company>>> =
        MutableStateFlow(AsyncState.Empty)
    private val _subtitleState: MutableStateFlow<AsyncState<Boolean>> =
        MutableStateFlow(AsyncState.Empty)

    init {
        // This runs after the flows above are initialised, and it fetches the first page without
        // forcing a refresh.
        setLoading(false)
    }

    override fun setDelegate(company: Company) {
        viewModelScope.launch {
            _subtitleState.emitLoading()
            // Any result other than true, including false, reports Data(false) without waiting for
            // home loading.
            when (companyInteractor.sendEntry(false, company)) {
                true -> {
                    val event = homeInteractor.awaitLoading(true)
                    infoRepository.refresh()
                    // Any other event type leaves the selection state at Loading.
                    if (event is HomeEvent.DataEvent) {
                        _subtitleState.emitData(true)
                    } else if (event is HomeEvent.ErrorEvent) {
                        _subtitleState.emitError(event.error.toThrowable())
                    }
                }
                else -> {
                    _subtitleState.emitData(false)
                }
            }
        }
    }

    override fun setLoading(refresh: Boolean) {
        viewModelScope.launch {
            // Loading is emitted before the call, so collectors see it while syncSession runs.
            _titleState.emit(AsyncState.Loading())
            _titleState.emit(companyInteractor.syncSession(refresh).toAsyncState())
        }
    }

    override fun onStart() {
        viewModelScope.launch {
            // The update runs in viewModelScope, so it is cancelled if the view model is cleared
            // first.
            logoutInteractor.update(true)
        }
    }
}
