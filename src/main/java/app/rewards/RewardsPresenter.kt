/*
 * Turns the detail view model's flows into screen state. Details are copied into settings, while
 * loading results either set errors to DefaultSettings or emit a generic dialog. User actions go
 * back out: amount text goes to setDuration, submit goes to refresh, and dialog handling pops the
 * router. Both collectors start in init on uiScope and keep running for as long as that scope is
 * active.
 */
package app.rewards

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.resetState
import app.dialog.states.GenericDialogState
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import reward.AmountErrorFormatter
import reward.DefaultSettings
import reward.ScreenStack
import reward.SettingsDetailView
import reward.SettingsView

class RewardsPresenter constructor(
    uiScope: CoroutineScope,
    viewModel: SettingsDetailView,
    private val router: ScreenStack,
    resourceProvider: AmountErrorFormatter
) : BasePresenter<SettingsDetailView>(uiScope, viewModel),
    SettingsView {

    override val loadingState: StateFlow<AsyncState<Unit?>> = viewModel.loadingState

    override val settings: MutableStateFlow<RewardUiState> = MutableStateFlow(RewardUiState())

    /**
     * Set to DefaultSettings once loading yields data; setCurrency compares against that value to
     * decide whether to pop.
     */
    override val errors: MutableStateFlow<DialogConfig> = MutableStateFlow(DialogConfig.DefaultDialogConfig())

    init {
        // convert to ui information
        uiScope.launch {
            // Each details emission overwrites all four fields, so the copy keeps nothing from the
            // previous state.
            viewModel.details.collect { state ->
                settings.update {
                    it.copy(
                        cardName = state.cardName,
                        balanceAmount = state.balanceReward,
                        error = resourceProvider.formatError(state.amountErrorType),
                        enterAmountEnabled = state.enterAmountEnabled,
                    )
                }
            }
        }

        // handle the different loading state
        uiScope.launch {
            // States other than Data and Error fall through to Unit and change nothing.
            viewModel.loadingState.collect { data ->
                when (data) {
                    is AsyncState.Data<*> -> errors.value = DefaultSettings
                    is AsyncState.Error -> {
                        // generic error dialog goes through the base presenter's dialog flow
                        mutableDialogState.emit(GenericDialogState())
                    }
                    else -> Unit
                }
            }

        }
    }

    override fun clearForm() {
        router.pop()
    }

    override fun setCurrency(dialog: DialogConfig) {
        if (dialog == DefaultSettings) {
            clearForm()
        }

        // Runs on every call, whether or not the screen was popped.
        errors.resetState()

    }

    override fun showError(cents: String) {
        // Empty text counts as zero, so "" gives 0L and "250" gives 250L; any other non-numeric
        // text makes toLong throw.
        viewModel.setDuration(cents.takeIf { it.isNotEmpty() }?.toLong() ?: 0L)
    }

    override fun submit() {
        viewModel.refresh()
    }

    override fun onDialogPrimaryClick(dialogUiState: DialogConfig) {
        // Any dialog's main button pops the screen after the base handling runs.
        super<BasePresenter>.onDialogPrimaryClick(dialogUiState)
        clearForm()
    }

}
