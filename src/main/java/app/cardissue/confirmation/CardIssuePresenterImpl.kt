package app.cardissue.confirmation

import app.cardissue.contract.CardIssuePresenter
import app.cardissue.contract.DialogRouter
import app.dialog3.IssueCardActions
import app.cardissue.contract.ResourceProvider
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

class CardIssuePresenterImpl(
    private val router: DialogRouter,
    private val issueCardSharedViewModel: CardIssueActions,
    private val resourceProvider: ResourceProvider,
    uiScope: CoroutineScope,
    viewModel: IssueCardActions,
    cardMainSharedViewModel: CardNavigatorView,
) : BasePresenter<CardIssueConfirmationUiState, IssueCardActions>(uiScope, viewModel), CardIssuePresenter {

    /**
     * Button text is computed once from shared state at construction, so later changes to the
     * selected user do not refresh it.
     */
    private val state = MutableStateFlow(
        CardIssueConfirmationUiState(
            issueCardButtonText = resourceProvider.issueCardButtonText(canIssueCard())
        )
    )

    init {
        // Reports this step to the parent card screen before any loading starts.
        cardMainSharedViewModel.handleEvent(CardScreenAction.CardIssueStep.CardIssueConfirmation)

        val selectedUser = issueCardSharedViewModel.state.value.selectedUser

        // Shared state is read once here; a null selected user passes a null slug.
        viewModel.initialize(
            selectedUser?.userSlug,
            issueCardSharedViewModel.state.value.selectedCardMaterial,
            issueCardSharedViewModel.state.value.calleRoConfig
        )
        // Labels are kept only while data is present; loading and error states both clear them.
        viewModel.state.onEach { asyncState ->
            state.update { state ->
                state.copy(
                    pageLoading = asyncState.isLoading,
                    labels = when (asyncState) {
                        is AsyncState.Data -> {
                            resourceProvider.labelsFor(asyncState.data)
                        }

                        else -> emptyList()
                    }
                )
            }
            // A failed load shows the generic dialog, which onDialogUpdated answers by popping the
            // route.
            if (asyncState.isError) {
                dialogState.value = GenericDialogState(message = ofResource(R.string.something_went_wrong))
            }
        }.launchIn(uiScope)

        // The button state is set before the dialog on every emission; any result other than
        // Loading returns the button to idle.
        viewModel.observeResult().onEach { requestState ->
            requestState.handleRequestState()
            dialogState.value = toDialogState(requestState)
            // The shared error is cleared only after a successful result.
            if (requestState.isData) {
                issueCardSharedViewModel.resetError()
            }
        }.launchIn(uiScope)
    }

    fun toDialogState(issueCardRequestState: AsyncState<IssueCardRequestState>): DialogConfig {
        return when (issueCardRequestState) {
            is AsyncState.Data -> {
                val selectedUser = issueCardRequestState.data.selectedAccountAccessUser
                val myUser = issueCardRequestState.data.myUser
                // Two null slugs also count as the same user.
                val isSameUserSelected =
                    selectedUser?.slug == myUser?.slug
                // Only a virtual card issued to oneself shows the info dialog; a null material
                // counts as not virtual, so it gets the share sheet.
                if (isSameUserSelected && issueCardRequestState.data.cardMaterial?.isVirtual().toBooleanOrFalse()) {
                    InfoDialogState
                } else {
                    IssueCardShareSheet(
                        userName = selectedUser?.firstName.orEmpty(),
                        isMissingInfo = issueCardRequestState.data.missingAuthorizeUserInfo
                    )
                }
            }

            is AsyncState.Error -> ErrorDialogState
            else -> DialogConfig.DefaultDialogConfig()
        }
    }

    override fun onDialogUpdated(dialogUiState: DialogConfig) {
        super.onDialogUpdated(dialogUiState)
        // Dismissal side effects: the error dialog clears the error, the generic dialog leaves the
        // page, and either sheet dialog closes the sheet.
        when {
            dialogUiState is ErrorDialogState ->
                viewModel.dismissError()
            dialogUiState is GenericDialogState ->
                router.pop()

            dialogUiState is IssueCardShareSheet || dialogUiState == InfoDialogState ->
                router.closeSheet()
        }
    }

    override fun onDialogShown(dialogUiState: DialogConfig) {
        super.onDialogShown(dialogUiState)
        // Showing either sheet dialog opens the issue-card sheet; showing the error dialog pops
        // the route straight away.
        when {
            dialogUiState is IssueCardShareSheet || dialogUiState == InfoDialogState -> {
                router.showIssueCardSheet()
            }

            dialogUiState == ErrorDialogState -> {
                router.pop()
            }
        }
    }

    override val uiState: MutableStateFlow<CardIssueConfirmationUiState> = state

    /**
     * Only Loading shows the spinner; Data, Error and any other state restore idle.
     */
    private fun AsyncState<*>.handleRequestState() {
        if (this is AsyncState.Loading) {
            state.update { it.copy(issueCardButtonUiState = ButtonState.LoadingState) }
        } else {
            state.update { it.copy(issueCardButtonUiState = ButtonState.IdleState) }
        }
    }

    private fun canIssueCard(): Boolean {
        val state = issueCardSharedViewModel.state.value
        val hasMissingInfo =
            state.selectedUser?.hasMissingInfo.toBooleanOrFalse() && state.employeeDetailsFlowEnabled
        return hasMissingInfo
    }

    override fun onIssueCardClick() {
        if (canIssueCard()) {
            router.issueCard()
        } else {
            viewModel.dismissError()
        }
    }
}
