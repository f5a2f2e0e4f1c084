/*
 * Drives the invite confirm screen. It mirrors the shared invite form into a
 * ConfirmInviteUserUiState through the ItemFetcher, turns submission results into button states
 * and dialogs, and routes navigation through the LifecycleListener. Both flows are collected in
 * uiScope from init, so the view model reacts only while that scope is active. The confirm action
 * either stops the flow early or submits the invite, and submission results arrive on resultFlow
 * rather than from the call itself.
 */
package app.invite

import app.account.access.InviteUserContract
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.invite2.InviteUserResult
import app.models.AccessUserStatus
import app.models.CardType
import app.navigation7.ItemFetcher
import app.navigation7.LifecycleListener
import app.navigation7.ViewContract
import app.ui.base.BasePresenter
import app.ui.base.DataCallback
import app.widgets.button.ButtonState
import com.belrano.data.network.errors.UserAlreadyHasAccessError
import com.belrano.data.network.errors.UserEmailAlreadyExistsError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class InviteUserViewModel(
    private val sharedViewModel: InviteUserContract,
    private val router: LifecycleListener,
    private val resourceProvider: ItemFetcher,
    uiScope: CoroutineScope,
) : BasePresenter<DataCallback>(
    uiScope = uiScope,
    viewModel = object : DataCallback { override fun onDataChanged() = Unit },
), ViewContract {
    // Stays null until the first form emission arrives, so observers of events must handle a
    // missing state.
    private val mutableUiState = MutableStateFlow<ConfirmInviteUserUiState?>(null)
    private val mutableDisplayState = MutableStateFlow<ButtonState>(ButtonState.IdleState)

    // Every form emission rebuilds all rows and the button text from scratch. The button text uses
    // the same condition that onClose uses to choose between stopping and submitting, so the label
    // matches the action. canProceedWithSlmc reads the flag from the shared state's current value
    // rather than from the emitted form.
    init {
        sharedViewModel.uiState
            .onEach { inviteForm ->
                val uiState = ConfirmInviteUserUiState(
                    labels = resourceProvider.fetchItems(
                        firstName = inviteForm.firstName.orEmpty(),
                        lastName = inviteForm.lastName.orEmpty(),
                        email = inviteForm.email.orEmpty(),
                        role = inviteForm.role,
                        selectedCards = inviteForm.selectedCards,
                        primaryCheckingAccount = inviteForm.primaryCheckingAccount,
                        creditCardAccount = inviteForm.creditCardAccount,
                        spendingLimitConfigMap = inviteForm.spendingLimitConfigMap,
                    ),
                    buttonText =
                        resourceProvider.getStatusText(inviteForm.hasOnlyDebitCards() && canProceedWithSlmc()),
                )
                mutableUiState.value = uiState
            }.launchIn(uiScope)

        // Only Loading shows the loading button. Error, Data and Empty all reset it to idle, and
        // Error and Data also emit a dialog.
        sharedViewModel.resultFlow
            .onEach { event ->
                when (event) {
                    is AsyncState.Loading -> {
                        mutableDisplayState.value = ButtonState.LoadingState
                    }

                    is AsyncState.Error -> {
                        mutableDisplayState.value = ButtonState.IdleState
                        emitErrorState(event.error)
                    }

                    is AsyncState.Data -> {
                        mutableDisplayState.value = ButtonState.IdleState
                        emitActivationState(event.data)
                    }

                    is AsyncState.Empty -> {
                        mutableDisplayState.value = ButtonState.IdleState
                    }
                }
            }.launchIn(uiScope)
    }

    override val displayState: MutableStateFlow<ButtonState>
        get() = mutableDisplayState
    override val events: MutableStateFlow<ConfirmInviteUserUiState?>
        get() = mutableUiState

    override fun selectCardType(cardType: CardType) {
        router.attach(cardType)
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base handler runs first for every dialog. Then the duplicate email error restarts
        // through router.start and either success dialog detaches the router. Any other dialog,
        // such as the generic error, triggers no navigation here.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when (dialogUiState) {
            is InviteUserDuplicateEmailErrorDialogState -> {
                router.start()
            }

            is InviteUserSuccessDialogState,
            is InviteUserSLMCSuccessDialogState,
            -> {
                router.detach()
            }

            else -> {}
        }
    }

    private suspend fun emitErrorState(throwable: Throwable?) {
        // Errors are matched by equality against the two singleton INSTANCE values. Any other
        // throwable, including null, gets the generic dialog.
        val dialogState = when (throwable) {
            UserEmailAlreadyExistsError.INSTANCE,
            UserAlreadyHasAccessError.INSTANCE,
            -> {
                InviteUserDuplicateEmailErrorDialogState
            }

            else -> {
                GenericDialogState()
            }
        }
        mutableDialogState.emit(dialogState)
    }

    private suspend fun emitActivationState(data: InviteUserResult) {
        // Only PENDING_ACTIVATION gets the standard success dialog. Every other status gets the
        // SLMC variant, whose subtitle names the invitee and their email.
        val dialogState = when (data.status) {
            AccessUserStatus.PENDING_ACTIVATION -> {
                InviteUserSuccessDialogState(
                    firstName = data.firstName,
                    lastName = data.lastName,
                    email = data.email,
                )
            }

            else -> {
                InviteUserSLMCSuccessDialogState(
                    firstName = data.firstName,
                    lastName = data.lastName,
                    email = data.email,
                )
            }
        }
        mutableDialogState.emit(dialogState)
    }

    // Reads the shared state's current value at the moment of the call.
    private fun canProceedWithSlmc(): Boolean = sharedViewModel.uiState.value.employeeDetailsFlowEnabled

    override fun onClose() {
        // With only debit cards and the employee details flow enabled, the invite is not submitted
        // here and router.stop is called instead. Otherwise submitInvite starts the request, and
        // its loading and result states reach the init collector through resultFlow.
        if (sharedViewModel.uiState.value.hasOnlyDebitCards() && canProceedWithSlmc()) {
            router.stop()
        } else {
            sharedViewModel.submitInvite()
        }
    }

    override fun onDismiss() {
        // Dismissing routes back through router.start, the same call made after the duplicate
        // email dialog.
        router.start()
    }
}
