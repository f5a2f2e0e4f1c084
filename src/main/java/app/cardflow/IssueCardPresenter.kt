/*
 * Drives the same completion-mode selection screen inside the card-issuing flow. Choosing
 * COMPLETE_FOR_USER opens the complete-profile screen, while USER_COMPLETES_OWN issues a debit
 * card request at once. On construction the presenter reports this step to the card navigator and
 * starts collecting the issue-card result flow. Every result updates the button's loading state
 * and replaces the current dialog with the one mapState derives from it. Dialog button clicks then
 * retry the request, pop back, or open card type selection.
 */
package app.cardflow

import android.content.Context
import app.card.incident.CardScreenAction
import app.card.type.isVirtual
import app.cards4.ErrorDialogState
import app.cards4.InfoDialogState
import app.cards4.IssueCardShareSheet
import app.cards4.IssueCardShareViewModel
import app.core.common.AsyncState
import app.core.common.isData
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.issuecard.IssueCardRequestState
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import app.ui.base.DataCallback
import app.util.toBooleanOrFalse
import app.widgets.button.ButtonState
import completeprofile.AccountNavigationActions
import completeprofile.PresenterActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal class IssueCardPresenter(
    private val router: AccountNavigationActions,
    private val context: Context,
    private val issueCardSharedViewModel: IssueCardShareViewModel,
    uiScope: CoroutineScope,
    cardMainSharedViewModel: CardNavigatorView
) : BasePresenter<DataCallback>(uiScope, object : DataCallback { override fun onDataChanged() = Unit }), PresenterActions {

    // Falls back to an empty name when no user is selected in the shared issue-card state.
    override val state = MutableStateFlow(
        CompleteProfileSelectionUiState(
            userName = issueCardSharedViewModel.state.value.selectedUser?.userFullName.orEmpty(),
            submitButtonText = context.getString(R.string.invite_send_invite_button)
        )
    )

    init {
        // Both navigator calls run once, in this order, before the result collection begins.
        cardMainSharedViewModel.handleEvent(CardScreenAction.CardIssueStep.CompleteProfileSelection)
        cardMainSharedViewModel.goBack()
        issueCardSharedViewModel.observeResult().onEach { state ->
            updateLoading(state)
            // The dialog value is overwritten on every result. A Loading result therefore clears
            // any shown dialog to DefaultDialogConfig.
            mutableDialogState.value = mapState(state)
            // The shared error is reset only after a Data result, not after an Error.
            if (state.isData()) {
                issueCardSharedViewModel.resetError()
            }
        }.launchIn(uiScope)
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        // A positive click on the error dialog retries the same request with all-null arguments.
        // The share sheet and the info dialog both open card type selection through the replacing
        // variant.
        when (dialogUiState) {
            is ErrorDialogState -> issueCardSharedViewModel.issueDebitCard(null, null, null, null)
            is GenericDialogState -> router.pop()
            is IssueCardShareSheet, InfoDialogState -> router.openCardTypeSelectionReplacing()
            else -> Unit
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // On a negative click, the share sheet and the info dialog open the non-replacing card
        // type selection, and the error dialog pops back.
        when (dialogUiState) {
            is IssueCardShareSheet, InfoDialogState -> router.openCardTypeSelection()
            ErrorDialogState -> router.pop()
            else -> Unit
        }
    }

    override fun onOptionSelected(option: CompletionMode) {
        state.update {
            it.copy(
                selectedOption = option,
                submitButtonText = when (option) {
                    // Only USER_COMPLETES_OWN uses the issue-card send label.
                    CompletionMode.USER_COMPLETES_OWN -> context.getString(R.string.issue_card_send_button)
                    else -> context.getString(R.string.invite_send_invite_button)
                }
            )
        }
    }

    override fun onPrimaryAction() {
        when (state.value.selectedOption) {
            CompletionMode.COMPLETE_FOR_USER -> router.openCompleteProfile()
            // This sends the same request that an error dialog triggers, with no profile details.
            CompletionMode.USER_COMPLETES_OWN -> issueCardSharedViewModel.issueDebitCard(null, null, null, null)
        }
    }

    override fun onBack() {
        router.pop()
    }

    // A Data payload is cast to IssueCardRequestState. For example, if the selected and current
    // users share a slug and the material is virtual, the result is InfoDialogState. Otherwise it
    // is a share sheet with the selected user's first name. When both users are null their slugs
    // match, so only the material check decides. A null material counts as not virtual.
    private fun mapState(state: AsyncState<*>): DialogConfig {
        return when (state) {
            is AsyncState.Data -> {
                val requestState = state.data as IssueCardRequestState
                val selectedUser = requestState.selectedAccountAccessUser
                val currentUser = requestState.myUser
                val isCurrentUserRequestingForVirtualCard =
                    (selectedUser?.slug == currentUser?.slug) && requestState.cardMaterial?.isVirtual().toBooleanOrFalse()
                if (isCurrentUserRequestingForVirtualCard) {
                    InfoDialogState
                } else {
                    IssueCardShareSheet(
                        selectedUser?.firstName.orEmpty(),
                        requestState.missingAuthorizeUserInfo
                    )
                }
            }
            is AsyncState.Error -> ErrorDialogState
            else -> DialogConfig.DefaultDialogConfig()
        }
    }

    // Any state other than Loading, including Data and Error, leaves the button idle.
    private fun updateLoading(state: AsyncState<*>) {
        if (state is AsyncState.Loading) {
            this.state.update { it.copy(submitButtonUiState = ButtonState.LoadingState) }
        } else {
            this.state.update { it.copy(submitButtonUiState = ButtonState.IdleState) }
        }
    }
}
