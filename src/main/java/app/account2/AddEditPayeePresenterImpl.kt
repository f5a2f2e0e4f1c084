/*
 * Turns the view model's notificationSettings flow into the screen's content state and title id,
 * and turns its privacySettings events into router navigation. Both collections start in onCreate
 * and run on uiScope, so values only flow after onCreate has run. An error state clears the
 * content and raises a dialog, and confirming that dialog navigates to the review page. Back
 * presses either hide editors or pop the router, depending on settingsState.
 */
package app.account2

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.states.SuccessAddEditPayeeState
import app.dialog.states.PaymentStep
import app.dialog.states.UnknownInternationalError
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import payee.form.AddEditPayeeStep
import payee.form.PayeeStepType
import payee.form.PayeeMode
import com.belrano.app.R

class AddEditPayeePresenterImpl(
    uiScope: CoroutineScope,
    viewModel: AccountSettingsView,
    private val router: ScreenNavigator
) : BasePresenter<AccountSettingsView>(
    uiScope,
    viewModel
), SignatureReviewView {
    /**
     * This starts as Empty, so the page body stays blank until the first state arrives.
     */
    private val uiState = MutableStateFlow<AsyncState<*>>(AsyncState.Empty)
    override val reviewItems: MutableStateFlow<AsyncState<*>>
        get() {
            return uiState
        }
    /**
     * This is the add-info title until a Data state sets the right one.
     */
    private val titleResId = MutableStateFlow(R.string.add_payee_step_info)
    override val reviewState: MutableStateFlow<Int>
        get() {
            return titleResId
        }

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        uiScope.launch {
            viewModel.notificationSettings.onEach { state: AsyncState<*> ->
                if (state == AsyncState.Empty) {
                    reviewItems.value = AsyncState.Empty
                } else if (state is AsyncState.Loading) {
                    reviewItems.value = AsyncState.Loading<Nothing>()
                } else if (state is AsyncState.Error) {
                    // The content is cleared, not kept, so the page shows neither the graph nor
                    // the spinner behind the error dialog.
                    reviewItems.value = AsyncState.Empty
                    mutableDialogState.value = UnknownInternationalError()
                } else if (state is AsyncState.Data<*>) {
                    reviewItems.value = AsyncState.Data(state.data)
                    // Both casts throw if the data is not an AddEditPayeeStep.
                    val isEdit = (state.data as AddEditPayeeStep).editMode === PayeeMode.Edit
                    val stepType = (state.data as AddEditPayeeStep).type
                    // Title string resource for the current step, add or edit variant
                    val resId = when (stepType) {
                        // For example, type BankDetails with editMode Edit gives
                        // edit_payee_step_bank_details, and with any other mode it gives
                        // add_payee_step_bank_details.
                        PayeeStepType.FirstInfo -> if (isEdit) R.string.edit_payee_step_info else R.string.add_payee_step_info
                        PayeeStepType.BankDetails -> if (isEdit) R.string.edit_payee_step_bank_details else R.string.add_payee_step_bank_details
                        PayeeStepType.OptionalInfo -> if (isEdit) R.string.edit_payee_step_optional_info else R.string.add_payee_step_optional_info
                    }
                    // A MutableStateFlow drops a value equal to its current one, so repeated steps
                    // do not re-emit the title.
                    titleResId.emit(resId)
                }
            }.launchIn(uiScope)
        }
        uiScope.launch {
            // This runs in its own coroutine because collect suspends, so it does not block the
            // state collection above.
            viewModel.privacySettings.collect { event: SuccessAddEditPayeeState ->
                when (event.action) {
                    PaymentStep.SendPayment -> {
                        // The account name is set before navigating so it is already in place for
                        // the details page.
                        viewModel.setAccountName(event.payeeSlug)
                        router.navigateToDetails(event.payeeSlug, event.isInternational)
                    }
                    PaymentStep.BackToSendPayment -> router.navigateToSummary()
                    PaymentStep.Done -> router.navigateToReview()
                    else -> Unit
                }
            }
        }
    }

    override fun onDialogPrimaryClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPrimaryClick(dialogUiState)
        // After the base handling, only an UnknownInternationalError dialog leads on to the review
        // page.
        if (dialogUiState as? UnknownInternationalError != null) router.navigateToReview()
    }

    override fun pop() {
        // When settingsState is true, back only hides the editors and stays on this screen.
        if (viewModel.settingsState.value) {
            viewModel.hideEditors()
        } else {
            router.pop()
        }
    }
}
