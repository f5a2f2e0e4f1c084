/*
 * Drives issuing a debit card for a chosen user. The screen writes the card material, the user and
 * the spending limits into one state flow. issueDebitCard then reads them, calls the card
 * repository, and emits Loading followed by the outcome on a separate event flow. Selections must
 * be made before issueDebitCard, because the request uses whatever the state holds at that moment.
 */
package app.cards4

import address.Address
import address.toPresentation
import analytics.events2.PaymentCardTracker
import app.account4.AccountService
import app.card.type.ItemKind
import app.cardissue.CardEligibleUser
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.debitcard.DebitCardRepository
import app.flagsrepo.FeatureFlagsRepository
import app.flags3.FeatureFlag
import app.issuecard.IssueCardRequestState
import app.logging.FlowCombine.newDropLatestFlow
import app.models.CalleRoConfig
import app.result.successOrNull
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import app.util.formatDashedDate
import app.util.hasNonZeroLong
import app.util.toBooleanOrFalse
import com.belrano.data.models.debitcard.request.DebitCardTypeRequestBodyField
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDate

internal class IssueCardShareViewModel(
    private val debitCardRepository: DebitCardRepository,
    private val userRepository: AccountService,
    private val issueCardAnalytics: PaymentCardTracker,
    private val featureFlagsRepository: FeatureFlagsRepository,
) : BaseViewModel(),
    CardIssueActions {
    /**
     * Every change to this state goes through update or a full replacement in resetError.
     */
    override val state = MutableStateFlow(IssueCardShareViewModelState())
    private val events = newDropLatestFlow<AsyncState<IssueCardRequestState?>>()

    /**
     * The feature flag is read in a coroutine, so employeeDetailsFlowEnabled stays false until
     * that read finishes.
     */
    init {
        launchInViewModelScope {
            state.update { state ->
                state.copy(
                    employeeDetailsFlowEnabled = featureFlagsRepository
                        .isFlagEnabled(FeatureFlag.EmployeeDetails)
                )
            }
        }
    }

    override fun setLimits(
        newUserInputMonthlyLimit: Long?,
        newUserInputDailyLimit: Long?,
        newUserInputATMAccess: Boolean?,
        newAvailableBalance: Long,
        defaultDailyLimitCents: Long
    ) {
        // Replaces the whole limits config, so a null limit or ATM input is stored as null rather
        // than keeping an earlier value.
        state.update {
            it.copy(
                calleRoConfig =
                    CalleRoConfig(
                        newUserInputMonthlyLimit,
                        newUserInputDailyLimit,
                        newUserInputATMAccess,
                        newAvailableBalance,
                        defaultDailyLimitCents
                    )
            )
        }
    }

    /**
     * Returns the mutable flow itself, so collectors receive both the Loading and the final
     * emission of each request.
     */
    override fun observeResult(): MutableSharedFlow<AsyncState<IssueCardRequestState?>> = events

    override fun issueDebitCard(
        firstName: String?,
        lastName: String?,
        dayOfBirth: LocalDate?,
        baseAddressToAdd: Address?
    ) {
        issueCardAnalytics.trackIssueCardConfirm(PaymentCardTracker.CardProduct.DebitCard)

        // The card type is fixed here, before the coroutine starts. With no material selected it
        // is null, which reaches the repository as an empty string.
        val cardTypeRequest =
            when (state.value.selectedCardMaterial) {
                ItemKind.Virtual -> DebitCardTypeRequestBodyField.Virtual
                ItemKind.Physical -> DebitCardTypeRequestBodyField.Physical
                null -> null
            }
        // The limits are also captured now, while the selected user and material below are read
        // again inside the coroutine and can reflect later changes.
        val currentSpendingOptions = state.value.calleRoConfig

        launchInViewModelScope {
            events.emit(AsyncState.Loading())
            // Each limit is converted from cents and sent only when hasNonZeroLong accepts it,
            // otherwise as null; a null ATM input is sent as false.
            val newlyCreatedDebitCard = debitCardRepository.issueDebitCard(
                cardHolderSlug = state.value.selectedUser?.userSlug.orEmpty(),
                cardType = cardTypeRequest?.type.orEmpty(),
                monthlyLimit =
                    currentSpendingOptions.userInputMonthlyLimitCents
                        ?.centsToDollars()
                        .takeIf { it.hasNonZeroLong() }?.toLong(),
                dailyLimit =
                    currentSpendingOptions.userInputDailyLimitCents
                        ?.centsToDollars()
                        .takeIf { it.hasNonZeroLong() }?.toLong(),
                atmEnabled = currentSpendingOptions.userInputAtmAccess.toBooleanOrFalse(),
                phoneNumber = firstName.orEmpty(),
                ssnNumber = lastName.orEmpty(),
                dateOfBirth = dayOfBirth?.formatDashedDate().orEmpty(),
                address = baseAddressToAdd?.toPresentation()
            )

            // If the subscription lookup fails it yields null, which leaves
            // selectedAccountAccessUser null while the result is still emitted.
            val eligibleUsers = userRepository.getSubscriptions().successOrNull()
            val user = eligibleUsers
                ?.find { user -> user.slug == state.value.selectedUser?.userSlug }

            // The request state is built the same way whether the issue call succeeded or not, and
            // is attached through withData to the converted repository result.
            val result = newlyCreatedDebitCard.toAsyncState().withData(
                IssueCardRequestState(
                    myUser = userRepository.getCurrentUser(),
                    selectedAccountAccessUser = user,
                    cardMaterial = state.value.selectedCardMaterial
                )
            )

            events.emit(result)
        }
    }

    override fun resetError() {
        // Clears every selection and the limits, and also sets employeeDetailsFlowEnabled back to
        // false, since the flag is only read in init.
        state.value = IssueCardShareViewModelState()
    }

    fun selectCardMaterial(cardMaterial: ItemKind) {
        state.update { currentState ->
            currentState.copy(selectedCardMaterial = cardMaterial)
        }
    }

    fun selectUser(user: CardEligibleUser) {
        state.update { currentState ->
            currentState.copy(selectedUser = user)
        }
    }
}
