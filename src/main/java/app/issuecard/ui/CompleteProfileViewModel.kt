/*
 * Drives the complete-profile step of the invite flow. It mirrors the screen's form state into a
 * ui state with localized error messages. On the screen's effect, it copies the entered details
 * into the shared invite view model and submits the invite. Results return through the shared
 * resultFlow, which switches the button between loading and idle and emits a success or error
 * dialog. A positive click on those dialogs then moves the router forward or back. All three
 * collectors are started in init on uiScope.
 */
package app.issuecard.ui

import address.ActionHolder
import address.visibleAction
import app.core.common.AsyncState
import app.core.common.InputUiState
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.invite.InviteUserDuplicateEmailErrorDialogState
import app.invite.InviteUserSLMCSuccessDialogState
import app.invite.InviteUserSuccessDialogState
import app.invite2.InviteUserResult
import app.invite2.InviteUserViewModel
import app.models.AccessUserStatus
import app.profile.completeform.CompleteProfileFormState
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import calendar.BackStack
import calendar.DateScreen
import calendar.DurationFormatter
import calendar.ScreenView
import com.belrano.data.network.errors.UserAlreadyHasAccessError
import com.belrano.data.network.errors.UserEmailAlreadyExistsError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import java.time.LocalDate

internal class CompleteProfileViewModel(
    private val router: BackStack,
    private val inviteUserSharedViewModel: InviteUserViewModel,
    private val resourceProvider: DurationFormatter,
    private val addressController: ActionHolder,
    uiScope: CoroutineScope,
    viewModel: ScreenView<CompleteProfileFormState, Unit>
) : BasePresenter<ScreenView<CompleteProfileFormState, Unit>>(uiScope, viewModel), DateScreen {

    /**
     * Starts with the shared view model's current full name and the formatter's all-day label as
     * button text. The three inputs keep their defaults until the form state emits.
     */
    private val state2: MutableStateFlow<CompleteProfileFormUiState> = MutableStateFlow(
        CompleteProfileFormUiState(
            userName = inviteUserSharedViewModel.uiState.value.fullName,
            submitButtonText = resourceProvider.allDayLabel
        )
    )

    override fun getState(): MutableStateFlow<CompleteProfileFormUiState> = state2

    override fun getNavigator(): ActionHolder = addressController

    init {
        // Passes true, making the dialog visible, when hasSingleVirtualDebitCard() is false.
        viewModel.setDialogVisible(inviteUserSharedViewModel.uiState.value.hasSingleVirtualDebitCard().not())

        // Each form state rebuilds the three inputs, keeping the raw input and turning the error
        // into a message. A missing field still gets an InputUiState with null input. With
        // AndroidProfileResources, a null error yields no message. The copy keeps userName and
        // submitButtonUiState, so the loading state set below survives form edits.
        viewModel.state.onEach {
            this.state2.update { formState ->
                formState.copy(
                    dateOfBirth = InputUiState(
                        it.dateOfBirth?.input,
                        resourceProvider.formatStart(it.dateOfBirth?.error)
                    ),
                    ssn = InputUiState(
                        it.ssn?.input,
                        resourceProvider.formatEnd(it.ssn?.error)
                    ),
                    phoneNumber = InputUiState(
                        it.phoneNumber?.input,
                        resourceProvider.formatDuration(it.phoneNumber?.error)
                    ),
                    showAddress = it.showAddress
                )
            }
        }.launchIn(uiScope)

        // The effect value itself is ignored. The details are read from the form state current at
        // that moment. Phone and ssn input must hold String and birth date input must hold
        // LocalDate, or the casts throw.
        viewModel.effect.onEach {
            inviteUserSharedViewModel.setPersonalDetails(
                viewModel.state.value.phoneNumber?.input as String?,
                viewModel.state.value.ssn?.input as String?,
                viewModel.state.value.dateOfBirth?.input as LocalDate?,
                addressController.visibleAction()
            )
            // Runs after setPersonalDetails, so the details are stored before the invite is
            // submitted.
            inviteUserSharedViewModel.submitInvite()
        }.launchIn(uiScope)

        inviteUserSharedViewModel.resultFlow.onEach {
            processAddressEvent(it)
        }.launchIn(uiScope)
    }

    override fun setDate(date: LocalDate) {
        viewModel.setSelectedDate(date)
    }

    override fun dismiss() {
        // Sets loading to whatever addressController reports from isVisible().
        viewModel.setLoading(addressController.isVisible())
    }

    override fun refresh() {
        router.pop()
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        // Base handling always runs first. Either success dialog then pushes the next screen, and
        // the duplicate-email dialog pops back. Any other dialog, such as the generic error, gets
        // only the base handling.
        when (dialogUiState) {
            is InviteUserSuccessDialogState,
            is InviteUserSLMCSuccessDialogState -> router.push()

            is InviteUserDuplicateEmailErrorDialogState ->
                router.pop()

            else -> Unit
        }
    }

    override fun showTitle(ssn: String) {
        viewModel.setTitle(ssn)
    }

    override fun showMessage(phoneNumber: String) {
        viewModel.setMessage(phoneNumber)
    }

    /**
     * An existing email and existing access both map to the duplicate-email dialog, whose positive
     * click pops back. Any other error, including null, gets a generic dialog.
     */
    private suspend fun handleError(e: Throwable?) {
        mutableDialogState.emit(
            when (e) {
                is UserEmailAlreadyExistsError, is UserAlreadyHasAccessError ->
                    InviteUserDuplicateEmailErrorDialogState

                else ->
                    GenericDialogState()
            }
        )
    }

    private suspend fun handleInviteResult(result: InviteUserResult) {
        mutableDialogState.emit(
            when (result.status) {
                // Only PENDING_ACTIVATION gets this dialog. Every other status gets the SLMC
                // variant with the same names and email.
                AccessUserStatus.PENDING_ACTIVATION -> InviteUserSuccessDialogState(
                    firstName = result.firstName,
                    lastName = result.lastName,
                    email = result.email,
                )

                else -> InviteUserSLMCSuccessDialogState(
                    firstName = result.firstName,
                    lastName = result.lastName,
                    email = result.email,
                )
            }
        )
    }

    /**
     * Every result updates the button before any dialog is emitted. Loading sets LoadingState, and
     * Error, Data or any other state returns it to IdleState.
     */
    private suspend fun processAddressEvent(it: AsyncState<*>) {
        this.state2.update { formState ->
            formState.copy(
                submitButtonUiState = when (it) {
                    is AsyncState.Loading -> ButtonState.LoadingState
                    else -> ButtonState.IdleState
                }
            )
        }

        if (it is AsyncState.Error<*>) {
            handleError(it.error)
        }

        if (it is AsyncState.Data<*>) {
            // The cast throws if data is anything other than an InviteUserResult, including null.
            handleInviteResult(it.data as InviteUserResult)
        }
    }
}
