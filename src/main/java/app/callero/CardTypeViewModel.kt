/*
 * Drives the spending-limit screen for one card type while inviting a user. It seeds the shared
 * card screen view model with the limits already stored for that card type, then forwards each
 * edit to that view model. It also mirrors the view model's state into its own CalleRoUiState as
 * inputs with error and hint texts. Saving writes the limits back to the invite-user shared view
 * model and closes the screen.
 */
package app.callero

import app.account.access.InviteUserContract
import app.card.type.ItemKind
import app.creditcard.CardRouter
import app.presenter.CardScreenContract
import app.card.screen.CardScreenViewModel
import app.mirelix.LimitsResourceProvider
import app.core.common.InputUiState
import app.models.CardType
import app.ui.base.BasePresenter
import app.util.toBooleanOrFalse
import app.util.orZero
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class CardTypeViewModel(
    private val router: CardRouter,
    private val inviteUserSharedViewModel: InviteUserContract,
    private val resourceProvider: LimitsResourceProvider,
    private val cardType: CardType,
    viewModel: CardScreenViewModel,
    uiScope: CoroutineScope
) : BasePresenter<CardScreenViewModel>(uiScope, viewModel),
    CardScreenContract {

    /**
     * Screen state exposed through stateFlow; within this class only observeCardState writes to
     * it.
     */
    private val state = MutableStateFlow(CalleRoUiState())

    /**
     * observeCardState collects viewModel.state starting from its current value, so whatever the
     * load and the ATM update have set by then is shown, and later changes arrive as emissions.
     */
    init {
        loadCardholderInfo()
        viewModel.updateAtmAccess(cardType.toCardUiType())
        observeCardState()
    }

    private fun CardType.toCardUiType(): ItemKind {
        // The when has no else branch, so a new CardType value will not compile until it is mapped
        // to Physical or Virtual here.
        return when (this) {
            CardType.CREDIT_PHYSICAL,
            CardType.DEBIT_PHYSICAL -> ItemKind.Physical
            CardType.CREDIT_VIRTUAL,
            CardType.DEBIT_VIRTUAL -> ItemKind.Virtual
        }
    }

    private fun observeCardState() {
        // Each emission rebuilds the whole limits part of the UI state. The casts require input to
        // hold a Long or null, otherwise they throw, and a null input shows as 0. The daily field
        // stays null when the view model has no daily input.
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

    private fun loadCardholderInfo(): Job {
        return launchInUiScope {
            // Only the first value of the shared invite state is read, so later changes there do
            // not reseed this screen.
            val spendingLimitConfig =
                inviteUserSharedViewModel.uiState.first().spendingLimitConfigMap[cardType]
            // Missing limits for this card type fall back to zero / no ATM access
            viewModel.updateMonthlyLimit(spendingLimitConfig?.userInputMonthlyLimitCents.orZero)
            viewModel.updateDailyLimit(spendingLimitConfig?.userInputDailyLimitCents.orZero)
            viewModel.setAtmAccess(spendingLimitConfig?.userInputAtmAccess.toBooleanOrFalse())
        }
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
        // When ATM access is not available, saving does nothing: nothing is tracked, stored or
        // popped.
        if (state.isAtmAccessAvailable()) {
            viewModel.trackCalleRo()
            // Monthly and daily are passed as raw inputs, so a null stays null here rather than
            // becoming 0.
            inviteUserSharedViewModel.updateCardLimit(
                cardType = cardType,
                monthly = state.userInputMonthlySpendingLimitInCents.input as Long?,
                daily = state.userInputDailySpendingLimitInCents?.input as Long?,
                atm = state.userInputAtmAccess
            )
            router.pop()
        }
    }

    override fun onBack() {
        router.pop()
    }
}
