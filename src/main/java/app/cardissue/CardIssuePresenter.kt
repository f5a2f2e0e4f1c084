/*
 * Builds, for a given card kind, the list of users with their eligibility to be issued that card,
 * fetches the primary deposit account, and publishes both through one state flow. bindModel
 * launches in the view model scope and writes users, account and footer text in a single update,
 * keeping any existing selectedUser. showMessage later picks the selected user out of the loaded
 * list by slug. refresh only reports an analytics event.
 */
package app.cardissue

import analytics.events2.PaymentCardTracker
import app.card.type.ItemKind
import app.core.common.AsyncState
import app.debitcard.DebitCardRepository
import app.deposit2.DepositAccountService
import app.deposit3.DepositAccountEntity
import app.profile.dialog.SessionScreen
import app.result.DataResult
import app.result.toThrowable
import app.ui.base.BaseViewModel
import app.util.toBooleanOrFalse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CardIssuePresenter(
    private val debitCardRepository: DebitCardRepository,
    private val depositAccountRepository: DepositAccountService,
    private val issueCardAnalytics: PaymentCardTracker,
) : BaseViewModel(), SessionScreen {

    private val _state = MutableStateFlow(CardholderSelectionState())
    override val state: MutableStateFlow<CardholderSelectionState> get() = _state

    /**
     * Matches userId against userSlug. When users.data is null or nothing matches, selectedUser
     * becomes null, replacing any earlier selection.
     */
    override fun showMessage(userId: String) {
        _state.update { oldState ->
            val selectedUser =
                oldState.users.data?.find { it.userSlug == userId }
            oldState.copy(selectedUser = selectedUser)
        }
    }

    /**
     * Only sends the cardholder-select event; no data is reloaded.
     */
    override fun refresh() = issueCardAnalytics.trackCardholderSelect()

    override fun bindModel(model: ItemKind?) {
        launchInViewModelScope {
            // Both repository calls run inside the update lambda, so users, account and footer
            // text are written together, while selectedUser is copied unchanged.
            _state.update { oldState ->
                val users = issueCard(debitCardRepository, model)
                val account = fetchAccount(depositAccountRepository)
                val footerText = model.toFooterText()
                oldState.copy(users = users, account = account, footerText = footerText)
            }
        }
    }

    // Wraps the default deposit account into an AsyncState, empty when there is none.
    private suspend fun fetchAccount(
        depositAccountService: DepositAccountService,
    ): AsyncState<DepositAccountEntity> {
        val account = depositAccountService.getPrimaryAccount(true)
        return if (account == null) AsyncState.Empty else AsyncState.Data(account)
    }

    private suspend fun issueCard(
        balancesService: DebitCardRepository,
        issuedCardMaterial: ItemKind?,
    ): AsyncState<List<CardEligibleUser>> {
        // A null kind yields an Error without querying the repository; otherwise a repository
        // Failure becomes an Error via toThrowable.
        return when (issuedCardMaterial) {
            null -> AsyncState.Error(
                Throwable("Card material is null")
            )

            else -> {
                when (val result = balancesService.getEligibility()) {
                    is DataResult.Failure -> AsyncState.Error(result.error.toThrowable())
                    is DataResult.Success -> {
                        val eligibleUsers =
                            result.value.eligibleUsers.map { user ->
                                /**
                                 * Eligibility is computed using only the first card in the list.
                                 */
                                val eligibleToCreate = when (issuedCardMaterial) {
                                    // The kind is known to be non-null here, so Physical and
                                    // Virtual cover every case. An empty eligibility map gives
                                    // null, which goes through toBooleanOrFalse.
                                    ItemKind.Physical -> user.physicalCardsEligibility.values.firstOrNull()?.canIssue
                                    ItemKind.Virtual -> user.virtualCardsEligibility.values.firstOrNull()?.canIssue
                                }.toBooleanOrFalse()
                                CardEligibleUser(
                                    userFullName = user.userFullName,
                                    userSlug = user.userSlug,
                                    cardEligibility = CardEligibility(
                                        isEligible = eligibleToCreate,
                                        reason = issuedCardMaterial.alreadyIssuedReason(
                                            eligibleToCreate
                                        )
                                    ),
                                    missingInfo = user.missingInfo,
                                )
                            }
                        // An empty eligibleUsers list still gives Data holding an empty list, not
                        // Empty.
                        AsyncState.Data(eligibleUsers)
                    }
                }
            }
        }
    }

    /**
     * Eligible users get no reason. Any ineligible user gets the already-issued reason for the
     * kind; for example, Virtual with false gives VirtualCardAlreadyIssued.
     */
    private fun ItemKind.alreadyIssuedReason(eligibleToCreate: Boolean) =
        if (eligibleToCreate) {
            null
        } else {
            when (this) {
                ItemKind.Physical -> IneligibilityReason.PhysicalCardAlreadyIssued
                ItemKind.Virtual -> IneligibilityReason.VirtualCardAlreadyIssued
            }
        }


    /**
     * Only Physical carries footer text. Null and Virtual give null, so footerText is cleared on
     * each bind for them.
     */
    private fun ItemKind?.toFooterText() =
        when (this) {
            null,
            ItemKind.Virtual -> null
            ItemKind.Physical -> ItemsState.DebitOnePhysical

        }
}
