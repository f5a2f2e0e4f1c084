/*
 * Connects a company-selection view model to the state flows the company picker UI reads. The init
 * block starts three collectors on uiScope. The first copies the current company into
 * selectedCompany, the second turns view-model events into MivaVelUiState values or an error
 * dialog, and the third builds bottom sheet items from the view model's list data. selectCompany
 * and dismiss pass user actions back to the view model. Collection starts at construction and runs
 * for as long as uiScope does.
 */
package app.mivavel

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.resetState
import app.dialog.states.ErrorTitleDialogState
import app.widgets.companyselector.CompanySelectContract
import app.widgets.companyselector.CompanySelectPresenter
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.company.Company
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MivaVelPresenter(
    private val viewModel: CompanySelectContract,
    private val uiScope: CoroutineScope
) : CompanySelectPresenter {

    /**
     * Holds the latest company from viewModel.companies and stays null until the first emission.
     * selectCompany compares against it to skip reselecting the current company.
     */
    val selectedCompany = MutableStateFlow<Company?>(null)
    override val companies = viewModel.companies
    override val bottomSheetItems = MutableStateFlow<List<BottomSheetItem>?>(null)
    override val uiState = MutableStateFlow<MivaVelUiState>(MivaVelUiState.IdleState)
    override val screenState = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())

    init {
        uiScope.launch {
            viewModel.companies.collect {
                selectedCompany.emit(it)
            }
        }
        uiScope.launch {
            viewModel.events.collect { result ->
                when (result) {
                    // Loading maps to DismissedState, not to a loading state. Error only sets the
                    // dialog config, so uiState keeps its previous value.
                    AsyncState.Empty -> uiState.emit(MivaVelUiState.IdleState)
                    is AsyncState.Data -> {
                        uiState.emit(MivaVelUiState.CompanyResultState(result.data))
                    }
                    is AsyncState.Loading -> uiState.emit(MivaVelUiState.DismissedState)
                    is AsyncState.Error -> screenState.value = ErrorTitleDialogState
                }
            }
        }
        viewModel.uiState.onEach { state ->
            when (state) {
                is AsyncState.Data -> {
                    // Each entry in the data becomes one item, marked selected by its own flag.
                    bottomSheetItems.emit(state.data.map {
                        BottomSheetItem.forCompany(company = it.company, isSelected = it.selected)
                    })
                }
                // Empty, Error and Loading leave bottomSheetItems untouched, so the last list
                // stays in place.
                AsyncState.Empty -> {
                }
                is AsyncState.Error -> {
                }
                is AsyncState.Loading -> {
                }
            }
        }.launchIn(uiScope)
    }

    override fun selectCompany(companyId: String) {
        // If the id equals the slug of the current company, for example "a" when slug "a" is
        // selected, nothing is sent. While no company is selected yet, any id is forwarded.
        if (companyId == selectedCompany.value?.slug)
            return
        viewModel.selectCompany(companyId)
    }

    override fun dismiss() {
        // Both steps run in one coroutine, so the dialog state is reset only after logout returns.
        uiScope.launch {
            viewModel.logout()
            screenState.resetState()
        }
    }
}
