/*
 * Drives the cardholder selection step of card issuing by turning the screen model's state into a
 * CardholderSelectionUiState, which the page reads through events. On construction it reports the
 * Cardholder step to the card navigator, binds the card material already chosen in the shared
 * issue-card model, and then starts observing. Each emission of viewModel.state rebuilds the UI
 * state with users sorted eligible first, then by name, and a user-loading error raises a generic
 * dialog whose positive click pops the router. goBack hands the selected user to the shared model
 * and closes; with no selection it raises a flag that showError later clears.
 */
package app.cardholder.ui

import android.content.Context
import app.card.incident.CardScreenAction
import app.cardissue.CardEligibleUser
import app.cardissue.IneligibilityReason
import app.cardissue.ItemsState
import app.cards4.IssueCardShareViewModel
import app.core.common.AsyncState
import app.core.common.isData
import app.core.common.isError
import app.core.common.isLoading
import app.core.common.ofResource
import app.deposit3.DepositAccountEntity
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.navigation.CardNavigatorView
import app.profile.dialog.ProfileView
import app.profile.dialog.SessionNavigator
import app.profile.dialog.SessionScreen
import app.ui.base.BasePresenter
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal class CardholderSelectionPresenter(
    private val router: SessionNavigator,
    private val issueCardSharedViewModel: IssueCardShareViewModel,
    private val context: Context,
    cardMainSharedViewModel: CardNavigatorView,
    viewModel: SessionScreen,
    uiScope: CoroutineScope,
) : BasePresenter<SessionScreen>(uiScope, viewModel), ProfileView {
    /**
     * Starts from the defaults, so the page shows as loading until the first state emission
     * arrives.
     */
    private val _uiState = MutableStateFlow(CardholderSelectionUiState())

    init {
        cardMainSharedViewModel.handleEvent(
            CardScreenAction.CardIssueStep.Cardholder,
        )
        // Reads the shared state once, so a material chosen later is not rebound here.
        viewModel.bindModel(issueCardSharedViewModel.state.value.selectedCardMaterial)
        observeCardState()
    }

    /**
     * Only these two footer states give text; any other value, including null, leaves the footer
     * out.
     */
    private fun cardLabel(itemsState: ItemsState?): String? {
        return when (itemsState) {
            ItemsState.CreditOnePhysicalOneVirtual -> context.getString(R.string.issue_card_add_one_physical_one_virtual)
            ItemsState.DebitOnePhysical -> context.getString(R.string.issue_card_add_one_physical)
            else -> null
        }
    }

    /**
     * Only a loaded account becomes a sheet item; loading or error yields null, so no account row
     * is built.
     */
    private fun toAccountItem(account: AsyncState<DepositAccountEntity>): BottomSheetItem? {
        return if (account.isData()) {
            BottomSheetItem.fromAccount((account as AsyncState.Data).data)
        } else {
            null
        }
    }

    /**
     * Example: eligible Zoe, ineligible Ann and eligible Bob sort to Bob, Zoe, Ann.
     */
    private fun toUserItems(users: List<CardEligibleUser>): List<UserSelectionItem> {
        return users.map { user ->
            val eligibilityMessage =
                when (user.cardEligibility.reason) {
                    IneligibilityReason.InviteNotAccepted ->
                        context.getString(R.string.profile_user_invite_not_accepted)

                    IneligibilityReason.PhysicalCardAlreadyIssued ->
                        context.getString(R.string.profile_card_issued_physical)

                    IneligibilityReason.VirtualCardAlreadyIssued ->
                        context.getString(R.string.profile_card_issued_virtual)

                    null -> null
                }
            UserSelectionItem(
                userId = user.userSlug,
                name = user.userFullName,
                isEligible = user.cardEligibility.isEligible,
                eligibilityMessage = eligibilityMessage,
            )
        // Eligible users first, then alphabetically by name
        }.sortedWith(FallbackNameComparator(EligibilityComparator))
    }

    private fun observeCardState() {
        viewModel.state
            .onEach { data ->
                _uiState.update { state ->
                    state.copy(
                        pageLoading = data.users.isLoading() && data.account.isLoading(),
                        users = toUserItems(data.users.data.orEmpty()),
                        selectedUserId = data.selectedUser?.userSlug,
                        account = toAccountItem(data.account),
                        footerText = cardLabel(data.footerText),
                    )
                }
                // Set on every emission that carries a users error, separately from the state
                // update above.
                if (data.users.isError()) {
                    mutableDialogState.value =
                        GenericDialogState(subtitle = ofResource(R.string.profile_error))
                }
            }.launchIn(uiScope)
    }

    /**
     * Clears the selection-required flag that goBack sets, then passes the id on.
     */
    override fun showError(userId: String) {
        _uiState.update {
            it.copy(
                showUserSelectionRequired = false,
            )
        }
        viewModel.showMessage(userId)
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // Base handling runs first; only the generic error dialog then pops the route.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when (dialogUiState) {
            is GenericDialogState -> router.pop()
            else -> {}
        }
    }

    override fun dismiss() {
        router.open()
    }

    override val events: StateFlow<CardholderSelectionUiState>
        get() = _uiState

    /**
     * Refreshes, hands the user to the shared issue-card model, then closes; without a selection
     * nothing navigates and the page is told to demand one.
     */
    override fun goBack() {
        val selectedUser = viewModel.state.value.selectedUser
        if (selectedUser != null) {
            viewModel.refresh()
            issueCardSharedViewModel.selectUser(selectedUser)
            router.close()
        } else {
            _uiState.update {
                it.copy(showUserSelectionRequired = true)
            }
        }
    }

    /**
     * Orders by the wrapped comparator and falls back to the name only on ties.
     */
    private class FallbackNameComparator(
        private val comparator: Comparator<UserSelectionItem>,
    ) : Comparator<UserSelectionItem> {
        override fun compare(
            o1: UserSelectionItem,
            o2: UserSelectionItem,
        ): Int {
            val result = comparator.compare(o1, o2)
            return if (result == 0) {
                // Strings compare by character code, so capitals sort before lowercase, e.g. "Zed"
                // before "adam".
                compareValues(o1.name, o2.name)
            } else {
                result
            }
        }
    }

    private object EligibilityComparator : Comparator<UserSelectionItem> {
        override fun compare(
            o1: UserSelectionItem,
            o2: UserSelectionItem,
        ): Int {
            // The arguments are swapped so true sorts before false, which puts eligible users
            // first.
            return compareValues(o2.isEligible, o1.isEligible)
        }
    }
}
