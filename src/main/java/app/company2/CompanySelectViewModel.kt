/*
 * Builds the company picker state from the current company. Each company emission becomes a name,
 * which fills searchQuery and marks the matching entries in uiState. Selecting a company looks it
 * up by slug in the list last shown, asks the interactor to switch to it, clears cached data on
 * success and reports the outcome through events. Logging out only sets the state repository flag.
 */
package app.company2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.send.CompanyInteractor
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.logging.FlowCombine.newDropLatestFlow
import app.company.Company
import settings.SettingsRepository
import app.timing.StateRepository
import app.sync.Refreshable
import app.widgets.companyselector.CompanySelectContract
import app.result.successOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CompanySelectViewModel(
    private val companyInteractor: CompanyInteractor,
    private val logoutInteractor: StateRepository,
    private val settingsRepository: SettingsRepository,
    private val companyCache: Refreshable,
) : CompanySelectContract, ViewModel() {
    override val searchQuery: MutableStateFlow<String> = MutableStateFlow("")
    override val uiState: MutableStateFlow<AsyncState<List<CompanyState>>> = MutableStateFlow(AsyncState.Empty)
    override val events: MutableSharedFlow<AsyncState<Company>> = newDropLatestFlow()
    override val companies: Flow<Company?> = companyInteractor.stateFlow

    /**
     * This is collected in viewModelScope for the view model's whole life, so every company change
     * marks the list again.
     */
    init {
        SelectedNameFlow(companies, this)
            .onEach {
                searchQuery.emit(it)
                filterCompanies(it)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Empty is emitted before the new list. With name "Acme" and entries "Acme" and "Beta", the
     * flags become true and false, because matching uses the exact businessName and not the slug.
     */
    private fun filterCompanies(query: String) {
        viewModelScope.launch {
            uiState.emitEmpty()
            uiState.emitData(companyInteractor.entries.map { CompanyState(it, it.businessName == query) })
        }
    }

    override fun selectCompany(id: String) {
        viewModelScope.launch {
            // A tap that comes before any list is shown, or while no data is held, is ignored.
            val data = uiState.value.data ?: return@launch
            val selected = data.find { it.company.slug == id } ?: return@launch
            // Empty is emitted first so the screen can show progress before the switch result
            // arrives.
            events.emitEmpty()
            val result = companyInteractor.sendEntry(true, selected.company)
            if (result) {
                // The previous company's cached data goes before Home reloads, as at sign-out.
                companyCache.refreshAll()
                events.emitData(selected.company)
            } else {
                events.emitError(null)
            }
        }
    }

    override fun logout() {
        viewModelScope.launch {
            logoutInteractor.update(true)
        }
    }

    /**
     * This is a cold flow: each collect subscribes to source again and maps each company to a name
     * through SelectedNameCollector.
     */
    private class SelectedNameFlow(
        private val source: Flow<Company?>,
        private val viewModel: CompanySelectViewModel,
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(collector = SelectedNameCollector(collector, viewModel))
        }

        private class SelectedNameCollector(
            private val collector: FlowCollector<String>,
            private val viewModel: CompanySelectViewModel,
        ) : FlowCollector<Company?> {
            // Without a current company name, the one stored in the settings is used.
            override suspend fun emit(value: Company?) {
                // If settings also give no name, the empty string is used, and it marks only
                // entries whose businessName is empty.
                collector.emit(
                    value?.businessName ?: viewModel.settingsRepository.getSettings().successOrNull()?.businessName ?: "",
                )
            }
        }
    }
}
