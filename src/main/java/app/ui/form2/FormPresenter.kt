/*
 * Presenter for a dynamic payment-requirements form that turns view model flows into field-list
 * state, button state, dialogs and navigation for the view. Its init block sets the app bar, then
 * starts collectors in uiScope that load requirements whenever the shared details form emits, and
 * that map requirements, submit status, events and field actions onto the presenter's own state.
 * View callbacks forward text edits, option picks, focus loss, cancel and submit to the view
 * model. Dialog callbacks either re-validate a field, commit pending input or navigate back,
 * depending on which dialog type was clicked.
 */
package app.ui.form2


import com.belrano.app.R
import android.content.Context
import app.billpay.nav.ResultViewModel
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.resetDialogState as hideDialog
import app.dialog.showDialog
import app.dialog.states.GenericDialogState
import app.dialog.states.InlPaymentGeneralErrorDialogState
import app.dialog.states.RetryActionError as RetryActionErrorState
import app.dynamicfield.FieldViewModelFactory
import app.ui.base.BasePresenter
import app.ui.payment.DynamicFieldActions
import app.ui.payment.FormContract
import app.ui.payment.PaymentRequirementsNavigator
import app.widgets.button.ButtonState
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import payee.form.FormField2
import transfer.DynamicFieldActionState
import kotlinx.coroutines.flow.filterNotNull
import app.international.fields.PayeeFieldModels.DynamicFieldState

class FormPresenter(
    uiScope: CoroutineScope,
    viewModel: DynamicFieldActions,
    sharedViewModel: ResultViewModel.SharedFlowViewModel,
    private val context: Context,
    private val router: PaymentRequirementsNavigator,
    private val mapper: FieldViewModelFactory,
) : BasePresenter<DynamicFieldActions>(uiScope, viewModel), FormContract {

    /**
     * Starts as Empty, so the view shows no fields until the first requirements emission reaches
     * applyState.
     */
    private val state = MutableStateFlow<AsyncState<List<FormField2>>>(AsyncState.Empty)
    private val buttonState = MutableStateFlow<ButtonState>(ButtonState.IdleState)

    init {
        sharedViewModel.setPageData(
            AppBarUiState(
                pageTitle = context.getString(R.string.payments_dcd_appbar_title),
                R.string.payments_dcd_appbar_action,
            )
        )

        // Null quote id or slug become empty strings, so loadRequirements runs on every emission
        // even when a value is missing.
        sharedViewModel.detailsFormState
            .map { Pair(it.quoteId.orEmpty(), it.quoteSlug.orEmpty()) }
            .onEach { (id, slug) -> viewModel.loadRequirements(id, slug) }
            .launchIn(uiScope)

        viewModel.requirementsState
            .onEach { applyState(it) }
            .launchIn(uiScope)

        viewModel.submitState
            .onEach { applyButtonState(it) }
            .launchIn(uiScope)

        // Every event navigates to confirmation; its value is never read.
        viewModel.events
            .onEach { router.openConfirmation() }
            .launchIn(uiScope)

        // Null actions are skipped; InvalidField opens a retry dialog built from the field's
        // unique id, and any other action hides the current dialog.
        viewModel.actionState.filterNotNull()
            .onEach { action ->
                when (action) {
                    is DynamicFieldActionState.InvalidField ->
                        mutableDialogState.showDialog(RetryActionErrorState(action.fieldUniqueId))
                    else ->
                        mutableDialogState.hideDialog()
                }
            }
            .launchIn(uiScope)
    }

    private fun applyState(asyncState: AsyncState<List<DynamicFieldState>>) {
        when (asyncState) {
            is AsyncState.Data -> {
                // Fields for which createFieldState returns null are dropped, but the test key
                // uses the position in the source list, so the third field gets index 2 even if an
                // earlier one was dropped.
                val fieldStates = asyncState.data.mapIndexedNotNull { index, field ->
                    mapper.createFieldState(
                        fieldState = field,
                        countryCode = null,
                        testKey = context.getString(R.string.input_step_indicator_with_placeholder, index),
                        hasDefaultRecipientType = false,
                    )
                }

                state.value = AsyncState.Data(fieldStates)
            }

            is AsyncState.Loading -> {
                state.value = AsyncState.Loading()
            }

            is AsyncState.Empty -> {
                state.value = AsyncState.Empty
            }

            is AsyncState.Error -> {
                // The field list is cleared and a generic dialog is tagged with this payload;
                // onDialogPrimaryClick compares against the same string to go back, so both must
                // stay equal.
                state.value = AsyncState.Empty
                mutableDialogState.value = GenericDialogState(payload = "main_state_loading_error")
            }
        }
    }

    private fun applyButtonState(asyncState: AsyncState<*>) {
        when (asyncState) {
            is AsyncState.Data -> buttonState.value = ButtonState.IdleState
            is AsyncState.Loading -> buttonState.value = ButtonState.LoadingState
            is AsyncState.Empty -> buttonState.value = ButtonState.IdleState
            is AsyncState.Error -> {
                // The button returns to idle so the user can submit again, and the general error
                // dialog is shown.
                buttonState.value = ButtonState.IdleState
                mutableDialogState.value = InlPaymentGeneralErrorDialogState
            }
        }
    }

    /**
     * Returns the mutable flow itself, so callers can also write into it.
     */
    override fun getFieldsStateFlow(): MutableStateFlow<AsyncState<List<FormField2>>> = state

    override fun getButtonStateFlow(): MutableStateFlow<ButtonState> = buttonState

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        // Confirming the general error dialog also clears the error in the view model.
        if (dialogUiState is InlPaymentGeneralErrorDialogState) viewModel.onPendingFieldCommit()
        if (dialogUiState is RetryActionErrorState) {
            // validateField is called only when the dialog's actionTag is a String; otherwise only
            // the base handling runs.
            val actionTag = dialogUiState.actionTag
            if (actionTag is String) {
                viewModel.validateField(actionTag)
            }
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // These two dialogs navigate back on their second button.
        if (dialogUiState is InlPaymentGeneralErrorDialogState) router.goBack()
        if (dialogUiState is RetryActionErrorState) router.goBack()
    }
    override fun onDialogPrimaryClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPrimaryClick(dialogUiState)

        // The safe cast yields null for any other dialog type, so the comparison is false and
        // nothing navigates.
        val shouldGoBackFromState = (dialogUiState as? GenericDialogState)
            ?.payload == "main_state_loading_error"

        if (shouldGoBackFromState) {
            router.goBack()
        }
    }

    override fun onTextChanged(field: FormField2.Text, text: String) {
        viewModel.onFieldChanged(field.bvUniqueKey, text)
    }

    override fun onBottomSheetItemSelected(field: FormField2.Select, item: BottomSheetItem) {
        viewModel.onOptionSelected(field.bvUniqueKey, item.id)
    }

    override fun onCancel() {
        viewModel.onPendingFieldCommit()
    }

    /**
     * Pending input is committed only when focus is lost; gaining focus does nothing.
     */
    override fun onFieldFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            viewModel.onPendingFieldCommit()
        }
    }

    /**
     * The button's loading state is not set here; it follows submitState through applyButtonState.
     */
    override fun submit() {
        viewModel.refreshRequirements()
    }

    companion object

}
