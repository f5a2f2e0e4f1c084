/*
 * Loads grouped debit cards into one state flow and, for owners and admins, card eligibility into
 * another, exposing them as secondaryEvents and primaryEvents. Each showLoading call launches a
 * coroutine in viewModelScope that emits loading, then the converted card result, then runs the
 * eligibility fetch. hideLoading only sends an issue-card analytics event and changes no state.
 */
package app.debitcard3

import androidx.lifecycle.viewModelScope
import app.account4.AccountService
import app.card.navigation3.ActionView
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.debitcard.DebitCardRepository
import app.debits.DebitListLoader
import app.models.isAdmin
import app.models.isOwner
import app.result.successOrNull
import app.ui.base.BaseViewModel
import analytics.events2.PaymentCardTracker
import debitcard.DebitCardEligibilityEntity
import debitcard.DebitCardEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DebitCardsViewModel(
    private val getDebitCardsUseCase: DebitListLoader,
    private val debitCardRepository: DebitCardRepository,
    private val userRepository: AccountService,
    private val issueCardAnalytics: PaymentCardTracker
) :
    BaseViewModel(), ActionView {

    /**
     * Starts Empty; each showLoading call moves it to loading and then to the converted list
     * result.
     */
    private val cardsState = MutableStateFlow<AsyncState<Map<String, List<DebitCardEntity>>>>(AsyncState.Empty)
    private val selectedCardState = MutableStateFlow<DebitCardEligibilityEntity?>(null)

    private suspend fun fetchDebitCards() {
        val currentUser = userRepository.getCurrentUser()

        // Debit cards are only fetched for users whose role qualifies
        if(currentUser?.role.isOwner() || currentUser?.role.isAdmin()) {
            // A failed eligibility call emits null, replacing any earlier value; users of other
            // roles leave the state as it was.
            debitCardRepository.getEligibility().successOrNull()
                .also { primaryEvents.emit(it) }
        }
    }

    override fun showLoading() {
        viewModelScope.launch {
            cardsState.emitLoading()
            getDebitCardsUseCase.loadSortedDebitsByGroup()
                .toAsyncState()
                .also { cardsState.emit(it) }

            // Runs only after the card result is emitted, since both steps are sequential in one
            // coroutine.
            fetchDebitCards()
        }
    }

    override val secondaryEvents = cardsState

    override val primaryEvents = selectedCardState

    override fun hideLoading() {
        issueCardAnalytics.trackIssueCardCta(
            source = PaymentCardTracker.CardSource.CardManagement,
            product = PaymentCardTracker.CardProduct.DebitCard
        )
    }
}
