/*
 * Drives the card selection screen by mirroring a shared invite form into local UI state and
 * writing the user's choice back to it. At construction it subscribes to the shared form's state
 * in uiScope, and each emission rebuilds the subtitle, selection and both sections through the
 * resource provider. Card taps toggle the selection locally. Next and Skip report to the listener
 * and the shared form before stopping the router, and Back pops it.
 */
package app.cardselection

import app.account.access.InviteUserContract
import app.models.CardType
import app.models.UserRole
import app.ui.base.BasePresenter
import app.util.orZero
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import session.SessionController
import session.SessionHandle
import session.SessionListener
import session.SessionTokenProvider

class CardSelectionViewModel(
    private val router : SessionController,
    private val resourceProvider: SessionTokenProvider,
    private val sharedViewModel : InviteUserContract,
    viewModel: SessionListener,
    uiScope: CoroutineScope
) : BasePresenter<SessionListener>(uiScope, viewModel), SessionHandle {

    override val state = MutableStateFlow(CardSelectionUiState())

    init {
        sharedViewModel.uiState
            .onEach { form ->
                state.update {
                    // Each form emission overwrites the local selection, so toggles made here are
                    // replaced if the form emits again. A missing checking account becomes an
                    // empty name, and the skip button is hidden only for the Employee role.
                    it.copy (
                        pageSubtitle = resourceProvider.encode(form.role),
                        selectedCards = form.selectedCards,
                        nextButtonEnabled = form.selectedCards.isNotEmpty(),
                        debitCardSection = resourceProvider.createRequest(
                            form.debitCardEligibilityEntity?.canIssueCount.orZero,
                            form.primaryCheckingAccount ?: ""
                        ),
                        creditCardSection = resourceProvider.createResponse(
                            form.creditCardAccount
                        ),
                        hideSkipButton =
                            form.role == UserRole.Employee
                    )
                }
            }.launchIn(uiScope)
    }

    override fun onLearnMoreClick() {
        router.start()
    }

    override fun onNextClick() {
        // The listener is told first, card types are reset before the local selection is written,
        // and the router stops only after both steps.
        viewModel.onKeysUpdated(state.value.selectedCards)
        sharedViewModel.resetCardTypes()
        sharedViewModel.setSelectedCards(state.value.selectedCards)

        router.stop()
    }

    override fun onSkipClick() {
        // Skipping writes an empty set to the shared form, whatever was toggled on this screen.
        viewModel.onSessionChanged()
        sharedViewModel.setSelectedCards(emptySet())

        router.stop()
    }

    override fun onBack() {
        router.pop()
    }

    override fun onEvent(cardType : CardType) {
        state.update {
            // Toggles membership on a copy: a selected card is removed and an unselected one is
            // added. Next stays enabled while at least one card remains, so removing the only
            // selected card disables it.
            val updatedSelected = it.selectedCards.toMutableSet()
            if (updatedSelected.contains(cardType)) {
                updatedSelected.remove(cardType)
            } else {
                updatedSelected.add(cardType)
            }
            it.copy(selectedCards = updatedSelected, nextButtonEnabled = updatedSelected.isNotEmpty())
        }
    }
}
