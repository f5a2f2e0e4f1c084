/*
 * Drives debit-card issuing in two steps. issueCard finds the chosen account-access user among the
 * subscriptions, loads the primary account title and publishes a confirmation snapshot in state.
 * submitCardRequest is meant to follow, because it reads the cardholder slug, the card material
 * and the limits from that snapshot. It then sends the issue request and reports progress and the
 * result through events. Both steps run in the view-model scope.
 */
package app.issuecard

import analytics.events2.PaymentCardTracker
import app.account4.AccountService
import app.card.type.ItemKind
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.creditcard.graphs.AccountType
import app.debitcard.DebitCardRepository
import app.deposit2.DepositAccountService
import app.dialog3.IssueCardActions
import app.models.CalleRoConfig
import app.result.successOrNull
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import app.util.hasNonZeroValue
import app.util.toBooleanOrFalse
import com.belrano.data.models.debitcard.request.DebitCardTypeRequestBodyField
import kotlinx.coroutines.flow.MutableStateFlow

class IssueCardViewModel(
    private val userRepository: AccountService,
    private val depositAccountRepository: DepositAccountService,
    private val debitCardRepository: DebitCardRepository,
    private val issueCardAnalytics: PaymentCardTracker
) : BaseViewModel(), IssueCardActions {

    /**
     * Stays Loading until issueCard publishes Data or Error, and submitCardRequest reads its data.
     */
    override val state: MutableStateFlow<AsyncState<CardIssueConfirmationState>> =
        MutableStateFlow(AsyncState.Loading())

    /**
     * Stays Empty until a submission starts, then goes to Loading, then to the response state
     * carrying request details.
     */
    override val events: MutableStateFlow<AsyncState<IssueCardRequestState>> =
        MutableStateFlow(AsyncState.Empty)

    override fun submitCardRequest() {
        // The confirm event is tracked on every call, before any state is checked.
        issueCardAnalytics.trackIssueCardConfirm(PaymentCardTracker.CardProduct.DebitCard)
        // When no confirmation data is loaded, the material is null, so the request type is null
        // too.
        val cardMaterial = state.value.data?.cardInfo?.cardMaterial
        val debitCardType = when (cardMaterial) {
            ItemKind.Physical -> DebitCardTypeRequestBodyField.Physical
            ItemKind.Virtual -> DebitCardTypeRequestBodyField.Virtual
            null -> null
        }
        val calleRoConfig = state.value.data?.cardInfo?.calleRoConfig
        launchInViewModelScope {
            // Loading is emitted first so observers can show progress while the request is in
            // flight.
            events.emit(AsyncState.Loading())

            // limits of zero are sent as null
            val response = debitCardRepository.issueDebitCard(
                cardHolderSlug = state.value.data?.selectedAccountAccessUser?.slug.orEmpty(),
                cardType = debitCardType?.type.orEmpty(),
                monthlyLimit = calleRoConfig?.userInputMonthlyLimitCents?.centsToDollars()?.toLong()
                    .takeIf { it.hasNonZeroValue },
                dailyLimit = calleRoConfig?.userInputDailyLimitCents?.centsToDollars()?.toLong()
                    .takeIf { it.hasNonZeroValue },
                atmEnabled = calleRoConfig?.userInputAtmAccess.toBooleanOrFalse()
            ).toAsyncState()
            // The response is re-emitted with the current user and the cardholder and material
            // from the same snapshot attached.
            events.emit(
                response.withData(
                    IssueCardRequestState(
                        myUser = userRepository.getCurrentUser(),
                        selectedAccountAccessUser = state.value.data?.selectedAccountAccessUser,
                        cardMaterial = state.value.data?.cardInfo?.cardMaterial
                    )
                )
            )
        }
    }

    override fun issueCard(
        accountSlug: String?,
        cardMaterial: ItemKind?,
        calleRoConfig: CalleRoConfig
    ) {
        launchInViewModelScope {
            state.value = AsyncState.Loading()
            // The user is null either when the subscriptions call fails or when no entry's slug
            // equals accountSlug.
            val user = userRepository.getSubscriptions().successOrNull()
                ?.find { it.slug == accountSlug }
            if (user == null) {
                state.value = AsyncState.Error(Throwable("User not found"))
                return@launchInViewModelScope
            }
            // A missing primary account gives an empty title instead of an error.
            val accountTitle = loadAccountTitle()
            val cardConfirmation = CardIssueConfirmationState(
                selectedAccountAccessUser = user,
                cardType = AccountType.DebitCard,
                account = accountTitle,
                cardInfo = IssueCardInfo(
                    cardMaterial = cardMaterial ?: ItemKind.Physical,
                    calleRoConfig = calleRoConfig
                )
            )
            // The confirmation is published only after both lookups finish.
            state.value = AsyncState.Data(cardConfirmation)
        }
    }

    private suspend fun loadAccountTitle(): String {
        return depositAccountRepository.getPrimaryAccount()?.title.orEmpty()
    }
}
