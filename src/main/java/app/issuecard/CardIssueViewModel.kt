/*
 * Drives a two-step card issue flow that first builds a confirmation state and then submits the
 * request from it. issueCard loads subscriptions, picks the user whose slug matches and fills
 * state with that user, the first account's name and the card info. submitCardRequest then reads
 * state, calls the repository and publishes the outcome through events. issueCard must have
 * produced Data first. Otherwise the request goes out with no user, an empty form factor and no
 * limit.
 */
package app.issuecard

import app.account4.AccountService
import app.card.type.ItemKind
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.creditcard.graphs.AccountType
import app.creditcard.domain.CreditCardRepository
import app.creditcard6.CreditCardLoader
import app.dialog3.IssueCardActions
import app.models.CalleRoConfig
import app.result.successOrNull
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import app.util.hasNonZeroLong
import app.util.toBooleanOrFalse
import analytics.events2.PaymentCardTracker
import com.belrano.data.models.creaditcard.request.CreditCardTypeRequestBodyField
import kotlinx.coroutines.flow.MutableStateFlow

class CardIssueViewModel(
    private val userRepository: AccountService,
    private val getCreditCardAccountUseCase: CreditCardLoader,
    private val creditCardRepository: CreditCardRepository,
    private val issueCardAnalytics: PaymentCardTracker
) : BaseViewModel(), IssueCardActions {

    /**
     * Stays Loading until issueCard replaces it with Data or Error.
     */
    override val state = MutableStateFlow<AsyncState<CardIssueConfirmationState>>(AsyncState.Loading())
    /**
     * Empty until a submission starts. It then moves to Loading and then to the request result.
     */
    override val events = MutableStateFlow<AsyncState<IssueCardRequestState>>(AsyncState.Empty)

    /**
     * Uses only the first loaded account's name, and yields an empty string when loading fails or
     * returns no accounts.
     */
    private suspend fun fetchAccountNumber() = getCreditCardAccountUseCase.loadAccount().successOrNull()
        ?.getOrNull(0)?.accountName.orEmpty()

    override fun submitCardRequest() {
        issueCardAnalytics.trackIssueCardConfirm(PaymentCardTracker.CardProduct.CreditCard)
        // Null whenever state is not Data, and every value derived below is then null as well.
        val cardInfo = state.value.data?.cardInfo
        val calleRoConfig = cardInfo?.calleRoConfig
        val cardMaterial = cardInfo?.cardMaterial
        val cardFormFactor = when (cardMaterial) {
            ItemKind.Physical -> CreditCardTypeRequestBodyField.Physical
            ItemKind.Virtual -> CreditCardTypeRequestBodyField.Virtual
            null -> null
        }
        launchInViewModelScope {
            events.emit(AsyncState.Loading())
            // The virtual flag is true only for ItemKind.Virtual, and a missing form factor is
            // sent as an empty string.
            val result = creditCardRepository.issueCreditCard(
                state.value.data?.selectedAccountAccessUser?.userId,
                cardMaterial == ItemKind.Virtual,
                cardFormFactor?.type ?: "",
                if (calleRoConfig?.userInputMonthlyLimitCents
                        ?.centsToDollars()?.hasNonZeroLong() == true
                ) {
                    // The smart cast is valid because the true condition above means calleRoConfig
                    // is non-null. Without a non-zero dollar amount, no limit is sent.
                    calleRoConfig.userInputMonthlyLimitCents?.centsToDollars()?.toLong()
                } else {
                    null
                }
            )
            // Failed results still carry this payload, and the additional-info flag becomes false
            // when there is no success value.
            events.emit(result.toAsyncState().withData(
                IssueCardRequestState(
                    userRepository.getCurrentUser(),
                    state.value.data?.selectedAccountAccessUser,
                    cardMaterial,
                    result.successOrNull()?.requiredAdditionalInfo.toBooleanOrFalse()
                )
            ))
        }
    }

    override fun issueCard(accountSlug: String?, cardMaterial: ItemKind?, calleRoConfig: CalleRoConfig) {
        launchInViewModelScope {
            state.value = AsyncState.Loading()
            val profile = userRepository.getSubscriptions()
            val accountUser = profile.successOrNull()?.firstOrNull{ it.slug == accountSlug }
            if (accountUser != null) {
                // A null card material falls back to Physical.
                state.value = AsyncState.Data(
                    CardIssueConfirmationState(
                        accountUser,
                        AccountType.CreditCard,
                        fetchAccountNumber(),
                        IssueCardInfo(cardMaterial ?: ItemKind.Physical, calleRoConfig)
                    )
                )
            } else {
                // Covers both a failed subscription load and a missing slug match.
                state.value = AsyncState.Error(Throwable("User not found"))
            }
        }
    }
}
