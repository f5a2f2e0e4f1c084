package app.cardselection

import app.account.access.InviteUserSharedViewModel
import app.models.CardType
import app.models.UserRole
import app.ui.base.BasePresenter
import app.util.intOrZero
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
    private val sharedViewModel : InviteUserSharedViewModel,
    viewModel: SessionListener,
    uiScope: CoroutineScope
) : BasePresenter(uiScope, viewModel), SessionHandle {

    override val state = MutableStateFlow(CardSelectionUiState())

    init {
        // Each emitted form rebuilds all derived state and replaces any selection toggled since
        // the previous emission.
        sharedViewModel.inviteUserFormFlow()
            .onEach { form ->
                state.update {
                    it.copy (
                        pageSubtitle = resourceProvider.encode(form.role),
                        selectedCards = form.selectedCards,
                        nextButtonEnabled = form.selectedCards.isNotEmpty(),
                        debitCardSection = resourceProvider.createRequest(
                            availableCardsCount = form.debitCardEligibilityEntity?.canIssueCards.intOrZero(),
                            accountName = form.primaryCheckingAccount ?: ""
                        ),
                        creditCardSection = resourceProvider.createResponse(
                            creditCardAccount = form.creditCardAccount
                        ),
                        hideSkipButton =
                            form.role == UserRole.Employee
                    )
                }
            }.launchIn(uiScope)
    }

    override fun onStart() {
        router.start()
    }

    override fun onStop() {
        (viewModel as SessionListener).onKeysUpdated(state.value.selectedCards)
        // Clearing before setting leaves the shared selection equal to this screen's selection.
        sharedViewModel.clearSelection()
        sharedViewModel.setSelectedCards(state.value.selectedCards)

        router.stop()
    }

    override fun onResume() {
        (viewModel as SessionListener).onSessionStored()
        // Here the shared selection is emptied rather than copied from state.
        sharedViewModel.setSelectedCards(emptySet())

        router.stop()
    }

    override fun onBack() {
        router.pop()
    }

    override fun onEvent(cardType : CardType) {
        state.update {
            // Copying leaves the previous state's set untouched, so the update lambda can safely
            // be retried by update.
            val updatedSelected = it.selectedCards.toMutableSet()
            if (updatedSelected.contains(cardType)) {
                updatedSelected.remove(cardType)
            } else {
                updatedSelected.add(cardType)
            }
            // Next stays enabled exactly while the selection is non-empty, matching the rule in
            // init.
            it.copy(selectedCards = updatedSelected, nextButtonEnabled = updatedSelected.isNotEmpty())
        }
    }
}
