/*
 * Drives the bank-details step of the payee form by merging the view model's field-state and
 * submit-state flows into two observable states, currencies and errors, and by turning failures
 * into dialogs through the inherited mutableDialogState. Form rows are built per currency from the
 * field models, and a no-currency submit error is shown inline instead of as a dialog. Input
 * callbacks forward to the view model. A successful submit hands the entity to the shared view
 * model and routes to optional info, while dialog clicks use the dialog's tag to retry, resubmit,
 * reset or close.
 */
package international.payeebankdetails

import android.content.Context
import app.account2.AccountSettingsView
import app.core.common.AsyncState
import app.core.common.errorOrNull
import app.core.compat.CurrencyFieldState
import app.core.compat.PayeeError
import app.dialog.DialogConfig
import app.dialog.states.RetryActionError as RetryActionErrorState
import app.dialog.states.SessionExpiredDialogState
import app.dialog.states.UnknownInternationalError as UnknownInternationalErrorState
import app.dynamicfield.FieldViewModelFactory
import app.entity.InternationalPayeeEntity
import app.international.fields.PayeeFieldModels
import app.locals.Palette
import app.ui.base.BasePresenter
import payee.form.BankFieldsForCurrencyUIState as BankFieldsForCurrencyState
import payee.form.PayeeStepType as CardFlowScreenType
import payee.form.CurrenciesUIState as CurrenciesState
import payee.form.FormField2
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import payee.error.PayeeErrorMapper
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class BankDetailsPresenter(
    uiScope: CoroutineScope,
    viewModel: PayeeViewModel,
    private val sharedViewModel: AccountSettingsView,
    private val uiMapper: FieldViewModelFactory,
    private val router: Router,
    private val context: Context,
    private val payeeErrorMapper: PayeeErrorMapper
) : BasePresenter<PayeeViewModel>(uiScope, viewModel), BankDetailsView {

    /**
     * Rebuilt on each combine emission, except on an Error, which leaves the last value in place
     * and raises a dialog instead.
     */
    override val currencies: MutableStateFlow<AsyncState<CurrenciesState>> =
        MutableStateFlow(AsyncState.Empty)

    /**
     * Only Empty or Loading is ever written here, so it reflects submit progress rather than
     * carrying a field error map.
     */
    override val errors: MutableStateFlow<AsyncState<Map<String, Map<String, String?>>?>> =
        MutableStateFlow(AsyncState.Empty)

    init {
        viewModel.attachSharedViewModel(sharedViewModel)
        sharedViewModel.showCardEditor(CardFlowScreenType.BankDetails)

        // combine emits once both flows have a value and again whenever either changes, so content
        // and submit state are always re-applied together from the latest pair.
        combine(viewModel.payeeFieldsState, viewModel.submitState) { currencies, loading ->
            // A missing currency selection is shown inline on the form instead of as an error dialog.
            val hasNoCurrenciesError = loading.errorOrNull() is PayeeError.NoCurrencySelectedError

            applyContentState(currencies, hasNoCurrenciesError)

            // Runs after applyContentState, so if both states are Error (and not the no-currency
            // case) the mapped submit dialog replaces the unknown-error dialog.
            applyLoadingState(loading, hasNoCurrenciesError)

        }.launchIn(uiScope)

        // Retry dialogs carry a FieldEvent with the same currency key and field state, so a
        // positive click can repeat exactly the failed call.
        viewModel.viewState.onEach { state ->
            when (state) {
                CurrencyFieldState.Empty -> {
                    mutableDialogState.value = DialogConfig.DefaultDialogConfig()
                }

                CurrencyFieldState.Loading -> {
                    // The Loading view state is presented as the session-expired dialog.
                    mutableDialogState.emit(SessionExpiredDialogState)
                }

                is CurrencyFieldState.AsyncValidationFailure -> {
                    mutableDialogState.emit(RetryActionErrorState(actionTag = FieldEvent.AsyncValidation(currencyKey = state.currencyKey, fieldState = state.fieldState)))
                }

                is CurrencyFieldState.RefreshFailure -> {
                    mutableDialogState.emit(RetryActionErrorState(actionTag = FieldEvent.Refresh(currencyKey = state.currencyKey, fieldState = state.fieldState)))
                }
            }
        }.launchIn(uiScope)

    }

    /**
     * Maps the field-model state onto currencies; only Data goes through buildFormState, which
     * needs the no-currency flag to colour the rows.
     */
    private fun applyContentState(
        currencies: AsyncState<Map<String, PayeeFieldModels.BankFieldsForCurrency>>,
        hasNoCurrenciesError: Boolean
    ) {
        when (currencies) {
            is AsyncState.Data -> {
                this@BankDetailsPresenter.currencies.value = AsyncState.Data(buildFormState(currencies.data, hasNoCurrenciesError))
            }

            AsyncState.Empty -> {
                this@BankDetailsPresenter.currencies.value = AsyncState.Empty
            }

            is AsyncState.Error -> {
                // currencies keeps its previous value here; only the dialog changes.
                mutableDialogState.value = UnknownInternationalErrorState()
            }

            is AsyncState.Loading -> {
                this@BankDetailsPresenter.currencies.value = AsyncState.Loading()
            }
        }
    }

    private fun applyLoadingState(
        loading: AsyncState<Any>,
        hasNoCurrenciesError: Boolean
    ) {
        when (loading) {
            AsyncState.Empty -> {
                this@BankDetailsPresenter.errors.value = AsyncState.Empty
            }

            is AsyncState.Error -> {
                // For NoCurrencySelectedError, errors keeps its previous value and no dialog is
                // raised, because buildFormState already shows the inline message.
                if (!hasNoCurrenciesError) {
                    this@BankDetailsPresenter.errors.value = AsyncState.Empty
                    // The "error_tag_submit" tag lets the dialog buttons resubmit via onDismiss or
                    // call resetSubmitState.
                    mutableDialogState.value = payeeErrorMapper.map(error = loading.error, tag = RetryActionErrorState("error_tag_submit"))
                }
            }

            is AsyncState.Loading -> {

                this@BankDetailsPresenter.errors.value = AsyncState.Loading()
            }

            is AsyncState.Data -> {
                // The cast requires submit data to be an InternationalPayeeEntity, and any other
                // type throws ClassCastException before navigation.
                sharedViewModel.showLanguagePicker(loading.data as InternationalPayeeEntity)
                this@BankDetailsPresenter.errors.value = AsyncState.Empty
                router.openOptionalInfo()
            }
        }
    }

    /**
     * Only RetryActionErrorState is handled: the submit tag resubmits, and a FieldEvent re-runs
     * validation or the field update with its stored key and state.
     */
    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        (dialogUiState as? RetryActionErrorState)?.let { dialog ->
            when (val tag = dialog.actionTag) {
                "error_tag_submit" -> onDismiss()
                is FieldEvent.AsyncValidation -> viewModel.validateField(tag.currencyKey, tag.fieldState)
                is FieldEvent.Refresh -> viewModel.onFieldUpdated(tag.currencyKey, tag.fieldState)
            }
        }
    }

    /**
     * Declining the submit retry resets the submit state, while declining any field retry closes
     * the screen.
     */
    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        (dialogUiState as? RetryActionErrorState)?.let { dialog ->
            when (dialog.actionTag) {
                "error_tag_submit" -> viewModel.resetSubmitState()
                is FieldEvent -> router.close()
            }
        }
    }

    /**
     * Builds one row per currency in map iteration order, and each field gets a hierarchy id from
     * the currency and field positions. For example, the second currency's third field uses
     * bank_details_hierarchy_id with (1, 2). mapIndexedNotNull drops fields for which
     * createFieldState returns null, but their positions still advance subIndex.
     */
    private fun buildFormState(
        currencies: Map<String, PayeeFieldModels.BankFieldsForCurrency>,
        hasNoCurrenciesError: Boolean
    ): CurrenciesState =
        run {
            // When set, the error colour is applied to every currency row, not just one.
            val (errorText, errorColor) = when {
                hasNoCurrenciesError -> {
                    R.string.tap_at_least_one_currency to Palette.errorColor()
                }

                else -> {
                    null to Palette.defaultTextColor()
                }
            }

            // Incremented in also after each row is built, so the first currency uses 0 for its
            // header and field ids.
            var index = 0
            CurrenciesState(
                currenciesWithFields = currencies.map { (key, item) ->
                    key to BankFieldsForCurrencyState(
                        testKey = context.getString(R.string.bank_details_for_fee_header, index),
                        currencyDisplayName = item.currencyDisplayName,
                        currencyItemColor = errorColor,
                        isSelected = item.isSelected,
                        fields = item
                            .fields
                            .mapIndexedNotNull { subIndex, field ->
                                uiMapper.createFieldState(
                                    field,
                                    null,
                                    context.getString(R.string.bank_details_hierarchy_id, index, subIndex),
                                    false
                                )
                            },
                        isEnabled = item.isEnabled,
                    ).also { index++ }
                }.toMap(),
                currenciesGeneralErrorResID = errorText
            )
        }

    override fun onTextChanged(
        currencyKey: String,
        field: FormField2.Text,
        isValid: Boolean,
        text: String
    ) {
        // Only records the text, and validation for text fields runs later when focus is lost.
        viewModel.updateValidation(currencyKey, field.bvUniqueKey, text, null)
    }

    override fun onItemSelected(
        currencyKey: String,
        field: FormField2.Select,
        item: BottomSheetItem
    ) {
        // The item id is passed twice, and the field is validated at once, unlike text fields.
        viewModel.updateValidation(currencyKey, field.bvUniqueKey, item.id, item.id)
        viewModel.validateFieldByKey(currencyKey, field.bvUniqueKey)
    }

    override fun onCurrencyToggled(currencyKey: String, isEnabled: Boolean) {
        viewModel.setRecipientFlag(currencyKey, isEnabled)
    }

    override fun onDismiss() {
        // Also reached as the positive action of the submit retry dialog.
        viewModel.submit()
    }

    override fun onDialogPrimaryClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPrimaryClick(dialogUiState)
        // The unknown-error dialog closes the screen, and any retry dialog clears errors.
        when (dialogUiState) {
            is UnknownInternationalErrorState -> {
                router.close()
            }

            is RetryActionErrorState -> {
                this.errors.value = AsyncState.Empty
            }

            else -> {}
        }
    }

    override fun onFieldFocusChanged(currencyKey: String, field: FormField2.Text, hasFocus: Boolean) {
        // Validates only on focus loss, so typing itself does not trigger validation.
        if (!hasFocus) {
            viewModel.validateFieldByKey(currencyKey, field.bvUniqueKey)
        }
    }

}
