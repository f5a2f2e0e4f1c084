/*
 * Drives the spending-limit step of the card issuing flow. It reports the step to the card
 * navigator, seeds ATM access from the already chosen card material, forwards edits to the shared
 * card screen view model and mirrors that model's state into CalleRoUiState. Unlike the invite
 * flow, it loads no stored limits. Saving hands both the entered and the allowed limits to the
 * issue flow before opening the confirmation screen.
 */
package app.callero

import app.card.incident.CardScreenAction
import app.creditcard.CardRouter
import app.presenter.CardScreenContract
import app.card.screen.CardScreenViewModel
import app.mirelix.LimitsResourceProvider
import app.cards4.CardIssueActions
import app.core.common.InputUiState
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import app.util.orZero
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal class IssueCardViewModel(
    private val router: CardRouter,
    private val issueCardSharedViewModel: CardIssueActions,
    private val resourceProvider: LimitsResourceProvider,
    viewModel: CardScreenViewModel,
    uiScope: CoroutineScope,
    cardMainSharedViewModel: CardNavigatorView
) : BasePresenter<CardScreenViewModel>(uiScope, viewModel),
    CardScreenContract {

    /**
     * Within this class only observeCardState writes this state.
     */
    private val state = MutableStateFlow(CalleRoUiState())

    init {
        // Tells the shared navigator that the flow is at the CalleRo step before any state is
        // observed.
        cardMainSharedViewModel.handleEvent(CardScreenAction.CardIssueStep.CalleRo)
        // With no material selected yet, the ATM update is skipped and the view model keeps
        // whatever ATM setting it already had.
        issueCardSharedViewModel.state.value.selectedCardMaterial?.let(viewModel::updateAtmAccess)
        observeCardState()
    }

    private fun observeCardState() {
        // This is the same mapping as in the invite flow: the casts require Long or null inputs, a
        // null input shows as 0, and the daily field is null when there is no daily input.
        viewModel.state.onEach { limitsState ->
            stateFlow().update {
                it.copy(
                    monthlySpendingLimitInCents = InputUiState(
                        input = (limitsState.userInputMonthlySpendingLimitInCents.input as Long?).orZero,
                        errorMessage = resourceProvider.getMonthlyLimitMessage(
                            limitsState.userInputMonthlySpendingLimitInCents.error,
                            limitsState.monthlySpendingLimitInCents
                        ),
                        hintUnderline = resourceProvider.getMonthlyLimitText(
                            limitsState.monthlySpendingLimitInCents
                        )
                    ),
                    dailySpendingLimitInCents = limitsState.userInputDailySpendingLimitInCents?.let { dailyInput ->
                        InputUiState(
                            input = (dailyInput.input as Long?).orZero,
                            errorMessage = resourceProvider.getDailyLimitMessage(
                                dailyInput.error,
                                limitsState.dailySpendingLimitInCents
                            ),
                            hintUnderline = resourceProvider.getDailyLimitText(
                                limitsState.dailySpendingLimitInCents
                            )
                        )
                    },
                    atmAccess = limitsState.userInputAtmAccess,
                    atmAccessEditable = limitsState.atmAccessEditable
                )
            }
        }.launchIn(uiScope)
    }

    override fun stateFlow(): MutableStateFlow<CalleRoUiState> {
        return state
    }

    override fun onDailyLimitChange(amountInCents: Long) {
        viewModel.updateDailyLimit(amountInCents)
    }

    override fun onMonthlyLimitChange(amountInCents: Long) {
        viewModel.updateMonthlyLimit(amountInCents)
    }

    override fun onAtmAccessChange(enabled: Boolean) {
        viewModel.setAtmAccess(enabled)
    }

    override fun onSave() {
        val state = viewModel.state.value
        // Nothing is saved and the flow does not advance unless ATM access is available.
        if (state.isAtmAccessAvailable()) {
            viewModel.trackCalleRo()
            // Entered limits pass through as possibly null, while the view model's allowed limits
            // become 0 when missing.
            issueCardSharedViewModel.setLimits(
                monthlySpentLimitInCents = state.userInputMonthlySpendingLimitInCents.input as Long?,
                dailySpentLimitInCents = state.userInputDailySpendingLimitInCents?.input as Long?,
                atmAccess = state.userInputAtmAccess,
                monthlySpendLimitInCents = state.monthlySpendingLimitInCents.orZero,
                dailySpendLimitInCents = state.dailySpendingLimitInCents.orZero
            )
            router.openConfirmation()
        }
    }

    override fun onBack() {
        router.pop()
    }
}
