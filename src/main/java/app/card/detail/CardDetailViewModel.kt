/*
 * Builds the state for a debit card detail screen, keyed by a card slug read from the navigation
 * route. Each non-blank slug value starts refresh. refresh checks the current user's role, looks
 * up the card by that slug, and turns its visible controls into ordered actions. It then resolves
 * a display title and emits one CardState. setEnabledWith calls one of two repository operations
 * and reloads through refresh on success or on an MFA server error, while onReady and onDone set a
 * separate loading flag that refresh never touches.
 */
package app.card.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.account4.AccountService
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitError
import app.core.common.emitLoading
import app.deposit2.DepositAccountService
import app.logging.DebugLog
import app.models.UserRole
import app.result.DataError
import app.result.DataResult
import app.result.exceptionOrNull
import app.ui.base.BaseViewModel
import app.ui.cards.CardAction
import app.ui.cards.CardAction2
import app.ui.cards.CardDetails
import app.ui.cards.CardPresenter
import app.ui.cards.CardState
import com.belrano.app.ui.navigation.Page
import com.belrano.data.network.errors.MFAVerificationError
import debitcard.CardControl
import debitcard.DebitCardEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.debitcard.DebitCardRepository

class CardDetailViewModel(
    private val debitRepository: DebitCardRepository,
    private val depositAccountRepository: DepositAccountService,
    private val userRepository: AccountService,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(), CardPresenter {

    /**
     * Backs loadState. Only onDone sets it to true and only onReady sets it to false, so it moves
     * independently of state.
     */
    private val loading = MutableStateFlow(false)
    override val loadState: MutableStateFlow<Boolean>
        get() = loading

    /**
     * Starts Empty. refresh and setEnabledWith both emit Loading first, then Error or Data.
     */
    override val state = MutableStateFlow<AsyncState<CardState>>(AsyncState.Empty)

    /**
     * Because MutableStateFlow ignores a value equal to its current one, assigning the same slug
     * again does not start another refresh.
     */
    val cardSlug = MutableStateFlow<String>(
        savedStateHandle.toRoute<Page.Card.CardDetails>().cardSlug
    )

    override fun showMessage(action: String) {}

    /**
     * A StateFlow hands its current value to a new collector, so the slug from the route triggers
     * the first refresh here if it is not blank.
     */
    init {
        // Reload whenever a non-blank card slug is set.
        cardSlug
            .filter { it.isNotBlank() }
            .onEach { refresh() }
            .launchIn(viewModelScope)
    }

    /**
     * Keeps only visible controls, sorts them by type and maps each one to a CardAction that
     * carries its isEnabled flag. Lock and Unlock both map to Status, so a card exposing both gets
     * two Status entries. An empty control list gives an empty result.
     */
    private fun buildCardActions(debitCard: DebitCardEntity): List<CardAction> {
        val actions = mutableListOf<CardAction>()

        debitCard.actions
            .filter { it.visibility }
            .sortedWith(CardItemComparator())
            .forEach { action ->
                when (action) {
                    is CardControl.Activate -> actions.add(
                        CardAction(
                            CardAction2.Activate,
                            action.isEnabled
                        )
                    )

                    is CardControl.Lock,
                    is CardControl.Unlock -> actions.add(
                        CardAction(
                            CardAction2.Status,
                            action.isEnabled
                        )
                    )

                    is CardControl.ReportLostOrStolen -> actions.add(
                        CardAction(
                            CardAction2.ReportLostStolen,
                            action.isEnabled
                        )
                    )

                    is CardControl.ViewDetails -> actions.add(
                        CardAction(
                            CardAction2.Details,
                            action.isEnabled
                        )
                    )

                    is CardControl.ReportStolen -> actions.add(
                        CardAction(
                            CardAction2.ReportStolen,
                            action.isEnabled
                        )
                    )

                    is CardControl.SetPin -> actions.add(
                        CardAction(
                            CardAction2.SetPin,
                            action.isEnabled
                        )
                    )
                }
            }

        return actions
    }

    /**
     * Uses the linked deposit account's title, falling back to the card's account nickname when
     * the lookup returns null or the title is null.
     */
    private suspend fun fetchCardTitle(debitCard: DebitCardEntity): String =
        depositAccountRepository.getAccount(debitCard.account)?.title ?: debitCard.cardAccountNickname

    override fun refresh() {
        viewModelScope.launch {
            state.emitLoading()

            // role is null when there is no current user. That case falls into the else branch, so
            // the later role!! is reached only with one of the four listed roles.
            val role = userRepository.getCurrentUser()?.role
            when (role) {
                UserRole.AuthorizedUser,
                UserRole.AuthorizedAdminUser,
                UserRole.Employee,
                UserRole.Administrator -> {
                    // Supported role.
                }

                else -> {
                    val message = "Unsupported User Role: $role"
                    DebugLog.logError(message)
                    state.emitError(Throwable(message))
                    return@launch
                }
            }

            // Reads the slug current when this coroutine runs, which may differ from the value
            // that triggered it.
            when (val result = debitRepository.findCardByToken(cardSlug.value)) {
                is DataResult.Failure -> {
                    state.emitError(
                        error = result.exceptionOrNull()
                    )
                }

                is DataResult.Success -> {
                    val debitCard = result.value

                    val cardDetails: CardDetails =
                        CardDetails.Debit(
                            debitCard,
                            role!!
                        )

                    // Actions are built before the suspending title lookup. Both must finish
                    // before any Data is emitted.
                    val actions = buildCardActions(debitCard)
                    val cardTitle = fetchCardTitle(debitCard)

                    state.emitData(
                        CardState(
                            cardDetails = cardDetails,
                            actions = actions,
                            title = cardTitle,
                            billingAddressDebit = debitCard.billingAddress,
                        )
                    )
                }
            }
        }
    }

    /**
     * Only stores the slug. A different non-blank value reloads the card through the collector set
     * up in init.
     */
    override fun showError(cardSlug: String) {
        this.cardSlug.value = cardSlug
    }

    override fun onReady() {
        loadState.value = false
    }

    /**
     * true fetches the transactions page and false fetches the PIN. The fetched value itself is
     * discarded, and a Success only triggers refresh, which emits Loading again before the card.
     */
    override fun setEnabledWith(status: Boolean, slug: String) {
        viewModelScope.launch {
            state.emitLoading()

            val result = when (status) {
                true -> {
                    debitRepository.fetchCardTransactionsPage(slug)
                }

                false -> {
                    debitRepository.fetchCardPin(slug)
                }
            }

            when (result) {
                is DataResult.Failure -> when (val error = result.error) {
                    is DataError.GeneralError -> {
                        state.emit(AsyncState.Error(error.throwable))
                    }

                    is DataError.ServerError -> {
                        // An MFAVerificationError reloads the card instead of surfacing an error,
                        // while any other server exception is emitted as Error.
                        when (val ex = error.serverException) {
                            is MFAVerificationError -> {
                                // Reload the card details.
                                refresh()
                            }

                            else -> {
                                state.emit(AsyncState.Error(ex))
                            }
                        }
                    }
                }

                is DataResult.Success ->
                    refresh()
            }
        }
    }

    override fun onDone() {
        loadState.value = true
    }

    /**
     * Orders controls by the natural order of their type. compareValues places a null type first.
     */
    private class CardItemComparator : Comparator<CardControl> {
        override fun compare(first: CardControl, second: CardControl) = compareValues(first.type, second.type)
    }
}
