/*
 * Drives the invite-user screen where one of two completion modes is chosen and either the
 * complete-profile screen is opened or an invite is submitted. The UI state lives in the state
 * flow, and the selected option decides both the submit button label and what the primary action
 * does. Submission results arrive through the shared contract's result flow, which is collected in
 * uiScope and passed to handleEvent. That method updates the button's loading state and emits a
 * success or error dialog. Positive clicks on those dialogs then decide the navigation.
 */
package app.cardflow

import android.content.Context
import app.account.access.InviteUserContract
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.invite.InviteUserDuplicateEmailErrorDialogState
import app.invite.InviteUserSLMCSuccessDialogState
import app.invite.InviteUserSuccessDialogState
import app.invite2.InviteUserResult
import app.models.AccessUserStatus
import app.ui.base.BasePresenter
import app.ui.base.DataCallback
import app.widgets.button.ButtonState
import com.belrano.data.network.errors.UserAlreadyHasAccessError
import com.belrano.data.network.errors.UserEmailAlreadyExistsError
import completeprofile.AccountNavigationActions
import completeprofile.PresenterActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class InviteUserPresenter(
    private val router: AccountNavigationActions,
    private val context: Context,
    private val inviteUserSharedViewModel: InviteUserContract,
    uiScope: CoroutineScope,
) : BasePresenter<DataCallback>(uiScope, object : DataCallback { override fun onDataChanged() = Unit }), PresenterActions {

    // The user name is read once, at construction, from the shared contract. The initial button
    // label is the same one onOptionSelected restores for any option other than
    // USER_COMPLETES_OWN.
    override val state = MutableStateFlow(
        CompleteProfileSelectionUiState(
            userName = inviteUserSharedViewModel.uiState.value.fullName,
            submitButtonText = context.getString(R.string.invite_send_invite_button)
        )
    )

    init {
        // The result flow keeps no replay, so the collector below sees only this invite's results.
        inviteUserSharedViewModel.trackCompleteProfile()
        // Collection is bound to uiScope, so results stop being handled once that scope is
        // cancelled.
        inviteUserSharedViewModel.resultFlow.onEach { handleEvent(it) }.launchIn(uiScope)
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // BasePresenter's handling runs first, and only then does this presenter route.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        // Both success dialogs lead to the access list, while the duplicate-email dialog pops
        // back. A generic error dialog falls to else, so the screen stays put.
        when (dialogUiState) {
            is InviteUserSuccessDialogState, is InviteUserSLMCSuccessDialogState -> router.openAccountAccessList()
            is InviteUserDuplicateEmailErrorDialogState -> router.pop()
            else -> Unit
        }
    }

    override fun onOptionSelected(option: CompletionMode) {
        state.update {
            it.copy(
                selectedOption = option,
                submitButtonText = when (option) {
                    // Only USER_COMPLETES_OWN switches to the send-invite label.
                    CompletionMode.USER_COMPLETES_OWN -> context.getString(R.string.invite_user_send_button)
                    else -> context.getString(R.string.invite_send_invite_button)
                }
            )
        }
    }

    override fun onPrimaryAction() {
        // Only USER_COMPLETES_OWN submits from here. Its outcome comes back later through the
        // result flow into handleEvent.
        when (state.value.selectedOption) {
            CompletionMode.COMPLETE_FOR_USER -> router.openCompleteProfile()
            CompletionMode.USER_COMPLETES_OWN -> inviteUserSharedViewModel.submitInvite()
        }
    }

    override fun onBack() {
        router.pop()
    }

    // The button shows loading only for Loading. Data and Error both reset it to idle before their
    // dialog is emitted, so a Loading followed by an Error ends with an idle button and an error
    // dialog.
    private suspend fun handleEvent(result: AsyncState<*>) {
        state.update {
            it.copy(submitButtonUiState = if (result is AsyncState.Loading) ButtonState.LoadingState else ButtonState.IdleState)
        }
        when (result) {
            is AsyncState.Error -> emitError(result.error)
            is AsyncState.Data -> emitActivationResult(result.data as InviteUserResult)
            else -> Unit
        }
    }

    private suspend fun emitError(error: Throwable?) {
        // The two duplicate-user errors share one dialog. A null error or any other error gets the
        // generic dialog.
        val state = when (error) {
            is UserEmailAlreadyExistsError, is UserAlreadyHasAccessError -> InviteUserDuplicateEmailErrorDialogState
            else -> GenericDialogState()
        }
        mutableDialogState.emit(state)
    }

    private suspend fun emitActivationResult(result: InviteUserResult) {
        // PENDING_ACTIVATION gets the plain success dialog and every other status gets the SLMC
        // variant. Both carry the invitee's first name, last name and email.
        val state = when (result.status) {
            AccessUserStatus.PENDING_ACTIVATION -> InviteUserSuccessDialogState(
                result.firstName,
                result.lastName,
                result.email
            )
            else -> InviteUserSLMCSuccessDialogState(
                result.firstName,
                result.lastName,
                result.email
            )
        }
        mutableDialogState.emit(state)
    }
}
