package app.callero

import app.card.incident.CardScreenAction
import app.mirelix.CardRouter
import app.mirelix.CardScreenContract
import app.mirelix.CardScreenViewModel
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

class IssueCardViewModel(
    private val router: CardRouter,
    private val issueCardSharedViewModel: CardIssueActions,
    private val resourceProvider: LimitsResourceProvider,
    viewModel: CardScreenViewModel,
    uiScope: CoroutineScope,
    cardMainSharedViewModel: CardNavigatorView
) : BasePresenter<CardScreenViewModel>(uiScope, viewModel),
    CardScreenContract {

    private val state = MutableStateFlow(CalleRoUiState())

    init {
        // Reports the spending-limits step to the card navigator when the screen is created.
        cardMainSharedViewModel.handleEvent(CardScreenAction.CardIssueStep.CalleRoStep)
        // The card material is read once from the current shared state; later changes are not
        // followed.
        viewModel.setCardType(issueCardSharedViewModel.state.value.selectedCardMaterial)
        observeCardState()
    }

    private fun observeCardState() {
        // Same mapping as in CardTypeViewModel; change both together.
        viewModel.state.onEach { limitsState ->
            stateFlow().update {
                it.copy(
                    monthlySpendingLimitUiState = InputUiState(
                        value = limitsState.userInputMonthlySpendingLimitInCents.input.orZero(),
                        errorText = resourceProvider.getMonthlyLimitMessage(
                            limitsState.userInputMonthlySpendingLimitInCents.error,
                            limitsState.monthlySpendingLimitInCents
                        ),
                        title = resourceProvider.getMonthlyLimitText(
                            limitsState.monthlySpendingLimitInCents
                        )
                    ),
                    dailySpendingLimitUiState = limitsState.userInputDailySpendingLimitInCents?.let { dailyInput ->
                        InputUiState(
                            value = dailyInput.input.orZero(),
                            errorText = resourceProvider.getDailyLimitMessage(
                                dailyInput.error,
                                limitsState.dailySpendingLimitInCents
                            ),
                            title = resourceProvider.getDailyLimitText(
                                limitsState.dailySpendingLimitInCents
                            )
                        )
                    },
                    isAtmAccessSwitchChecked = limitsState.userInputAtmAccess,
                    isAtmAccessAvailable = limitsState.isAtmAccessAvailable
                )
            }
        }.launchIn(uiScope)
    }

    override fun stateFlow(): MutableStateFlow<CalleRoUiState> {
        return state
    }

    override fun onDailyLimitChange(amountInCents: Long) {
        viewModel.setDailyLimit(amountInCents)
    }

    override fun onMonthlyLimitChange(amountInCents: Long) {
        viewModel.setMonthlyLimit(amountInCents)
    }

    override fun onAtmAccessChange(enabled: Boolean) {
        viewModel.setAtmAccess(enabled)
    }

    override fun onSave() {
        val state = viewModel.state.value
        // Nothing is stored and the flow stays open unless the input is valid.
        if (state.isValid) {
            viewModel.save()
            // Passes the user's inputs together with the current limits. Null current limits are
            // sent as zero.
            issueCardSharedViewModel.setLimits(
                monthlySpentLimitInCents = state.userInputMonthlySpendingLimitInCents.input,
                dailySpentLimitInCents = state.userInputDailySpendingLimitInCents?.input,
                atmAccess = state.userInputAtmAccess,
                monthlySpendLimitInCents = state.monthlySpendingLimitInCents.orZero(),
                dailySpendLimitInCents = state.dailySpendingLimitInCents.orZero()
            )
            // Closes after saving, while onBack only pops.
            router.close()
        }
    }

    override fun onBack() {
        router.pop()
    }
}
