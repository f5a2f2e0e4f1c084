/*
 * Drives the card-issue confirmation step. On creation it reports the step to the card navigator
 * and requests a card for the user, material and config held in the shared issue-card state. After
 * that it mirrors two streams into one UI state. The view model's state stream fills the loading
 * flag and the detail rows, and its events stream sets the button's progress and picks the dialog.
 * Dialog clicks map each dialog type to a router move or a retry, and the approve button either
 * opens profile completion or submits the request.
 */
package app.cardissue.confirmation

import app.cardissue.contract.CardIssuePresenter
import app.dialog3.OfferActions
import app.dialog3.IssueCardActions
import app.dialog3.DialogStrings
import app.cards4.CardIssueActions
import app.cards4.ErrorDialogState
import app.cards4.InfoDialogState
import app.cards4.IssueCardShareSheet
import app.core.common.AsyncState
import app.core.common.ofResource
import app.core.common.isData
import app.core.common.isError
import app.core.common.isLoading
import app.card.incident.CardScreenAction
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.issuecard.IssueCardRequestState
import app.navigation.CardNavigatorView
import app.card.type.isVirtual
import app.ui.base.BasePresenter
import app.util.toBooleanOrFalse
import app.widgets.button.ButtonState
import com.belrano.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal class CardIssuePresenterImpl(
    private val issueCardActionProvider: OfferActions,
    private val issueCardShareViewModel: CardIssueActions,
    private val stringProvider: DialogStrings,
    scope: CoroutineScope,
    issueCardViewModel: IssueCardActions,
    cardNavigatorView: CardNavigatorView,
) : BasePresenter<IssueCardActions>(scope, issueCardViewModel), CardIssuePresenter {
    private val router = issueCardActionProvider
    private val issueCardSharedViewModel = issueCardShareViewModel
    private val resourceProvider = stringProvider
    private val cardMainSharedViewModel = cardNavigatorView

    /**
     * Property initializers run in order, so this one relies on issueCardSharedViewModel and
     * resourceProvider being declared above it. The button text is computed once, from the shared
     * state as it stands at construction.
     */
    private val state = MutableStateFlow(
        CardIssueConfirmationUiState(
            issueCardButtonText = resourceProvider.getTitle(canIssueCard())
        )
    )

    init {
        cardMainSharedViewModel.handleEvent(CardScreenAction.CardIssueStep.CardIssueConfirmation)

        val selectedUser = issueCardSharedViewModel.state.value.selectedUser

        // The request starts inside init, so constructing the presenter alone begins the load. A
        // null selected user passes a null slug.
        viewModel.issueCard(
            selectedUser?.userSlug,
            issueCardSharedViewModel.state.value.selectedCardMaterial,
            issueCardSharedViewModel.state.value.calleRoConfig
        )
        // Every non-Data state, including Loading and Error, clears the rows, so stale details
        // never remain on screen beside the loader or the error dialog.
        viewModel.state.onEach { asyncState ->
            state.update { state ->
                state.copy(
                    pageLoading = asyncState.isLoading(),
                    labels = when (asyncState) {
                        is AsyncState.Data -> {
                            resourceProvider.buildDetails(asyncState.data)
                        }

                        else -> emptyList()
                    }
                )
            }
            // A failed load shows the generic dialog, which onDialogPositiveClick answers by popping the
            // route.
            if (asyncState.isError()) {
                mutableDialogState.value = GenericDialogState(subtitle = ofResource(R.string.something_went_wrong))
            }
        }.launchIn(uiScope)

        // Each event first sets the button's progress state and then replaces the dialog. Only a
        // successful event clears the shared error.
        viewModel.events.onEach { requestState ->
            requestState.handleRequestState()
            mutableDialogState.value = toDialogState(requestState)
            if (requestState.isData()) {
                issueCardSharedViewModel.resetError()
            }
        }.launchIn(uiScope)
    }

    /**
     * Example: if the selected and own slugs match and the card material is virtual, the result is
     * InfoDialogState. Otherwise it is a share sheet carrying the selected user's first name, or
     * an empty name. Two null slugs also count as the same user, and a null material counts as not
     * virtual.
     */
    fun toDialogState(issueCardRequestState: AsyncState<IssueCardRequestState>): DialogConfig {
        return when (issueCardRequestState) {
            is AsyncState.Data -> {
                val selectedUser = issueCardRequestState.data.selectedAccountAccessUser
                val myUser = issueCardRequestState.data.myUser
                val isSameUserSelected =
                    selectedUser?.slug == myUser?.slug
                if (isSameUserSelected && issueCardRequestState.data.cardMaterial?.isVirtual().toBooleanOrFalse()) {
                    InfoDialogState
                } else {
                    IssueCardShareSheet(
                        username = selectedUser?.firstName.orEmpty(),
                        employeeFlow = issueCardRequestState.data.missingAuthorizeUserInfo
                    )
                }
            }

            is AsyncState.Error -> ErrorDialogState
            else -> DialogConfig.DefaultDialogConfig()
        }
    }

    /**
     * The base handler runs first. ErrorDialogState retries the submission, and GenericDialogState
     * pops the route. Both success dialogs call openCardTypeReplacing.
     */
    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when {
            dialogUiState is ErrorDialogState ->
                viewModel.submitCardRequest()
            dialogUiState is GenericDialogState ->
                router.pop()

            dialogUiState is IssueCardShareSheet || dialogUiState == InfoDialogState ->
                router.openCardTypeReplacing()
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // Either sheet dialog's second button opens the issue-card sheet; the error dialog's pops
        // the route straight away.
        when {
            dialogUiState is IssueCardShareSheet || dialogUiState == InfoDialogState -> {
                router.openCardType()
            }

            dialogUiState == ErrorDialogState -> {
                router.pop()
            }
        }
    }

    override val uiState: MutableStateFlow<CardIssueConfirmationUiState> = state

    /**
     * Any state other than Loading, Error included, returns the button to idle, so a failure
     * re-enables it.
     */
    private fun AsyncState<*>.handleRequestState() {
        if (this is AsyncState.Loading) {
            state.update { it.copy(issueCardButtonUiState = ButtonState.LoadingState) }
        } else {
            state.update { it.copy(issueCardButtonUiState = ButtonState.IdleState) }
        }
    }

    /**
     * Returns true only when the selected user has missing info and the employee details flow is
     * enabled. A null user or a null flag gives false.
     */
    private fun canIssueCard(): Boolean {
        val state = issueCardSharedViewModel.state.value
        val hasMissingInfo =
            state.selectedUser?.hasMissingInfo.toBooleanOrFalse() && state.employeeDetailsFlowEnabled
        return hasMissingInfo
    }

    /**
     * If profile info is missing, the user goes to profile completion instead of submitting.
     * Otherwise the request is submitted, and its events then drive the button state and the
     * dialog.
     */
    override fun onIssueCardClick() {
        if (canIssueCard()) {
            router.openCompleteProfileSelection()
        } else {
            viewModel.submitCardRequest()
        }
    }
}
