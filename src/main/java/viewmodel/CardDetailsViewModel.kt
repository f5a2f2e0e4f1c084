/*
 * Drives a card details screen by loading one credit card, chosen by its slug, and publishing it
 * as an AsyncState of CardState, alongside a separate boolean loadState. Any non-blank slug placed
 * in cardSlugState starts a refresh. A refresh loads the user, legal entity and settings in
 * parallel, then the card, and builds the state from the card, its mapped actions and an address
 * title. Lock toggling blocks or unblocks the card, records analytics, and then either refreshes
 * or routes the error through handleError.
 */
package viewmodel

import app.account4.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.ui.base.BaseViewModel
import creditcard.CreditCardAction as CardOption
import app.creditcard3.CardType
import com.belrano.app.ui.navigation.Page
import com.belrano.data.network.errors.MFAVerificationError
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitError
import app.core.common.emitLoading
import app.ui.cards.CardAction
import app.ui.cards.CardAction2
import app.ui.cards.CardDetails
import app.ui.cards.CardPresenter
import app.ui.cards.CardState
import app.dispatch.DispatcherProvider
import entity.SettingsEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import app.creditcard.domain.CreditCardRepository
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.isFailure
import settings.SettingsRepository
import app.analytics3.CardEvents
import app.models.LegalEntity
import app.models.PaymentSourceType
import app.models.UserEntity

class CardDetailsViewModel(
    private val dispatcherProvider: DispatcherProvider,
    val creditCardRepository: CreditCardRepository,
    val userRepository: AccountService,
    val settingsRepository: SettingsRepository,
    private val savedStateHandle: SavedStateHandle,
    private val analytics: CardEvents
) : BaseViewModel(), CardPresenter {

    override val state = MutableStateFlow<AsyncState<CardState>>(AsyncState.Empty)
    override val loadState = MutableStateFlow(false)

    /**
     * Seeded from the navigation route's cardSlug. Because this is a StateFlow, assigning the
     * value it already holds emits nothing, so it does not trigger a second refresh.
     */
    val cardSlugState = MutableStateFlow(
        savedStateHandle.toRoute<Page.Card.CardDetails>().cardSlug,
    )

    init {
        // Blank slugs are dropped, so an empty route argument never starts a fetch. Every
        // non-blank emission, including the first one, runs refresh.
        cardSlugState.filter { it.isNotBlank() }
            .onEach { refresh() }
            .launchIn(viewModelScope)
    }

    override fun refresh() {
        launchInViewModelScope {
            // Passes the current data along with the loading state, so the previously shown card
            // is handed over while the new request runs.
            state.emitLoading(state.value.data)

            // Runs before the card request, so the card fetch waits for it. If it returns null,
            // all three arguments to resolveCardSlug are null and the title becomes null.
            val data = fetchDetails()

            // Always reads the slug held in cardSlugState, not one passed in, and asks with forced
            // = true on every refresh.
            val card = creditCardRepository.getCreditCard(cardSlugState.value, forced = true)
            when (card) {
                is DataResult.Success -> {
                    // Fires on every successful refresh, including the refresh that follows a lock
                    // toggle.
                    analytics.trackManagementPageViewed(
                        isVirtual = card.value.creditCardTypeEntity == CardType.Virtual,
                    )
                    state.emitData(
                        CardState(
                            cardDetails = CardDetails.Credit(card.value),
                            actions = mapActions(card.value.actions),
                            title = resolveCardSlug(data?.first, data?.second, data?.third)
                        ),
                    )
                }

                is DataResult.Failure -> state.emitError(
                    when (val error = card.error) {
                        is DataError.GeneralError -> error.throwable
                        is DataError.ServerError -> error.serverException
                    },
                )
            }
        }
    }

    override fun onDone() {

        loadState.value = true
    }

    override fun onReady() {
        loadState.value = false
    }

    override fun showError(
        cardSlug: String
    ) {
        // Writes a new slug into cardSlugState. Through the collector set up in init, any new
        // non-blank slug reloads the screen.
        this.cardSlugState.value = cardSlug
    }

    // Loads the user, legal entity and settings in parallel; null when any of them failed.
    private suspend fun fetchDetails(): Triple<UserEntity?, LegalEntity, SettingsEntity>? {
        val dispatcher = dispatcherProvider.default
        return withContext(dispatcher) {
            val user = async(dispatcher) {
                // getCurrentUser returns a plain value, so it is wrapped in Success here. As a
                // result the user result can never count as a failure.
                return@async DataResult.Success(userRepository.getCurrentUser())
            }
            val legal = async(dispatcher) { userRepository.getLegal() }
            val settings = async(dispatcher) { settingsRepository.getSettings() }

            val results = listOf(user, legal, settings).awaitAll()

            // The casts work by position, so the indexes must match the order of the list above.
            // For example, if getLegal fails, the whole function returns null.
            return@withContext if (results.none { it.isFailure() }) Triple(
                results[0].getSuccessValue() as UserEntity?,
                results[1].getSuccessValue() as LegalEntity,
                results[2].getSuccessValue() as SettingsEntity,
            ) else null
        }
    }

    /**
     * An MFAVerificationError maps to null, which makes this method refresh instead of entering
     * the error state. Any other error becomes an Error that keeps the current data.
     */
    private fun handleError(error: DataError) {
        val e =
            when (error) {
                is DataError.GeneralError -> error.throwable
                is DataError.ServerError -> when (error.serverException) {
                    is MFAVerificationError -> null
                    else -> error.serverException
                }
            }

        if (e != null) {
            state.value = AsyncState.Error(e, state.value.data)
        } else refresh()
    }

    /**
     * true unblocks the card and false blocks it, so isEnabled means the state being requested.
     */
    private suspend fun fetchCard(isEnabled: Boolean, cardSlug: String) = when (isEnabled) {
        true -> creditCardRepository.unblockCard(cardSlug)
        else -> creditCardRepository.blockCard(cardSlug)
    }

    /**
     * Keeps the order of options. Both Lock and Unlock become a single Status action, so a list
     * holding both yields two Status entries. Options that are not recognized are dropped, and
     * every action is created with false.
     */
    private fun mapActions(options: List<Any>): List<CardAction> = ArrayList<CardAction>().apply {
        options.forEach {
            when (it) {
                CardOption.Activate -> add(CardAction(CardAction2.Activate, false))

                CardOption.Lock,
                CardOption.Unlock,
                    -> add(CardAction(CardAction2.Status, false))

                CardOption.ReportLostStolen -> add(
                    CardAction(CardAction2.ReportLostStolen, false),
                )

                CardOption.Details -> add(CardAction(CardAction2.Details, false))

                CardOption.ReportAsDamaged -> add(
                    CardAction(CardAction2.ReportAsDamaged, false),
                )

                CardOption.ReportStolen -> add(CardAction(CardAction2.ReportStolen, false))
                else -> {}
            }
        }
    }

    override fun setEnabledWith(isEnabled: Boolean, slug: String) {
        launchInViewModelScope {
            state.emitLoading(state.value.data)
            val card = fetchCard(isEnabled, slug)

            // The third tracking argument is the success flag. isVirtual comes from the current
            // CardState and falls back to false when there is no data.
            if (card is DataResult.Success) {
                if (state.value.data != null) {
                    analytics.trackCardLockToggle(
                        isEnabled,
                        (state.value.data as CardState).cardDetails.isVirtual(),
                        true
                    )
                } else {
                    analytics.trackCardLockToggle(isEnabled, false, true)
                }
                refresh()
            }
            if (card is DataResult.Failure) {
                if (state.value.data != null) {
                    analytics.trackCardLockToggle(
                        isEnabled,
                        (state.value.data as CardState).cardDetails.isVirtual(),
                        false
                    )
                } else {
                    analytics.trackCardLockToggle(isEnabled, false, false)
                }
                // On failure there is no refresh unless the error is an MFA verification error.
                handleError(card.error)
            }
        }
    }

    // Picks the value from the settings or the legal entity, depending on the user's billing address type.
    fun resolveCardSlug(
        user: UserEntity?,
        legal: LegalEntity?,
        settings: SettingsEntity?
    ) = when (user?.creditCardBillingAddress) {
        // Personal reads personalHomeAddress from settings, and Business reads businessAddress
        // from legal. A null user, or any other billing type, gives null.
        PaymentSourceType.Personal -> settings?.personalHomeAddress
        PaymentSourceType.Business -> legal?.businessAddress
        else -> null
    }

    /**
     * Matches exact strings and ignores unknown ones. "ReportStolen" is tracked as virtual, while
     * "CreditCard.Physical.Stolen" is tracked as not virtual.
     */
    override fun showMessage(action: String) {
        when (action) {
            "ReportAsDamaged" -> analytics.trackReportDamage()
            "Activate" -> analytics.trackActivateClick()
            "CreditCard.Physical.Lost" -> analytics.trackReportLost()
            "ReportStolen" -> analytics.trackReportStolen(isVirtual = true)
            "CreditCard.Physical.Stolen" -> analytics.trackReportStolen(isVirtual = false)
        }
    }
}
