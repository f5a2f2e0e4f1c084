/*
 * Drives an international payee form: it loads per-currency bank field sets into payeeFieldsState,
 * applies user edits, runs per-field checks and server-driven field refreshes, and submits the
 * selected currencies. attachSharedViewModel starts the flow by reading country, payee type and,
 * in edit mode, the existing account slug from the shared view before loading fields. Each edit or
 * check publishes a new map, keyed by currency key, into payeeFieldsState. viewState is Loading
 * while a field check or refresh runs, and submitPending, shared by submit, validateField and
 * onFieldUpdated, holds back a submit made during that time until the check ends.
 */
package app.core.compat

import androidx.lifecycle.viewModelScope
import app.account2.AccountSettingsView
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.international.fields.PayeeFieldModels.BankFieldsForCurrency
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.FieldUpdateValues
import app.international.fields.PayeeFieldModels.ValidationResult
import app.international.payee.PayeeFieldsInteractor
import app.result.DataError
import app.result.DataResult
import app.ui.base.BaseViewModel
import app.util.isNotNullOrEmpty
import bank.payee.BankDetailsValidator
import bank.payee.CurrencyErrorMapper
import bank.payee.PayeeValidationUseCase
import billing.PayeeType
import analytics.events2.PayeeInternationalTracker
import international.payeebankdetails.PayeeViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import payee.form.PayeeMode

/**
 * Message of the Throwable put in payeeFieldsState when the country code or payee type read from
 * the shared view is missing or empty.
 */
private const val MISSING_PARAMS_ERROR = "Missing Init Params"

/**
 * Holds the [PayeeViewModel] contract, backed by [PayeeFieldsInteractor] for field orchestration
 * and [BankDetailsValidator] for submit-time validation.
 */
class InternationalPayeeViewModel(
    private val payeeFieldsInteractor: PayeeFieldsInteractor,
    private val bankDetailsValidateFormUseCase: BankDetailsValidator,
    private val bankDetailsApplyFieldErrorsUseCase: CurrencyErrorMapper,
    private val bankDetailsRefreshFieldsUseCase: PayeeValidationUseCase,
    private val internationalPayeeUpsert: PayeeSubmitter,
    private val internationalAnalytics: PayeeInternationalTracker,
) : BaseViewModel(), PayeeViewModel {

    /**
     * Currency key to the field set for that currency; the map is replaced as a whole on every
     * change, never edited in place.
     */
    override val payeeFieldsState =
        MutableStateFlow<AsyncState<Map<String, BankFieldsForCurrency>>>(AsyncState.Empty)
    /**
     * Empty when idle or after a blocked submit, Loading while submitting, Error or Data with the
     * outcome.
     */
    override val submitState: MutableStateFlow<AsyncState<Any>> =
        MutableStateFlow(AsyncState.Empty)
    /**
     * Loading marks a field check or refresh in flight, which submit reads to decide whether to
     * defer.
     */
    override val viewState = MutableStateFlow<CurrencyFieldState>(CurrencyFieldState.Empty)

    /**
     * Set once by attachSharedViewModel; submit reads it after form validation passes, so it must
     * be attached before then or the lateinit access throws.
     */
    private lateinit var sharedViewModel: AccountSettingsView

    // Set when submit is requested while a field validation is still running
    var submitPending = false

    /**
     * Despite its name this loads the field sets for a country rather than sending anything; it
     * publishes Error, Loading, then the loaded result.
     */
    private suspend fun submitPayee(
        payeeCountryCode: String?,
        payeeType: PayeeType?,
        defaultCurrency: String?,
    ) {
        // A null or empty country code, a null type, or a type whose serverKey is empty all fail;
        // for example a country code of "" ends here with the missing-params error and no load.
        val hasValidInitParams = !payeeCountryCode.isNullOrEmpty() &&
            payeeType != null &&
            payeeType.serverKey.isNotEmpty()
        if (!hasValidInitParams) {
            payeeFieldsState.value =
                AsyncState.Error(Throwable(MISSING_PARAMS_ERROR))
            return
        }

        // Tracks whether a default currency was supplied, which in edit mode is the existing
        // account slug.
        internationalAnalytics.trackLoadInternationalDetails(
            payeeCountryCode!!,
            payeeType!!.name,
            defaultCurrency.isNotNullOrEmpty()
        )
        payeeFieldsState.value = AsyncState.Loading()
        val result = payeeFieldsInteractor.loadPayeeFieldsForCountry(
            payeeCountryCode!!,
            payeeType.serverKey,
            defaultCurrency,
        )
        internationalAnalytics.trackLoadInternationalFields(
            payeeCountryCode!!,
            payeeType!!.name,
            defaultCurrency.isNotNullOrEmpty(),
            result,
        )
        // Success is rebuilt around a Map copy of the loaded value, and each error kind is rebuilt
        // with the same cause before conversion to an AsyncState.
        payeeFieldsState.value = when (result) {
            is DataResult.Success -> DataResult.Success(result.value.toMap())
            is DataResult.Failure -> DataResult.Failure(
                when (val error = result.error) {
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                }
            )
        }.toAsyncState()
    }

    /**
     * Copies map, replacing only the entry at key; with {USD: a, EUR: b} and key EUR the result is
     * {USD: a, EUR: transform(b)}, and an absent key leaves every value as it was.
     */
    private fun updateMapField(
        map: Map<String, BankFieldsForCurrency>,
        key: String,
        transform: (BankFieldsForCurrency) -> BankFieldsForCurrency,
    ) {
        val newMap = map.mapValues { (k, v) -> if (k == key) transform(v) else v }.toMap()
        // The new state comes from the passed map, not from the value at update time, so callers
        // pass the snapshot whose other entries they want kept.
        payeeFieldsState.update { AsyncState.Data(newMap) }
    }

    override fun validateFieldByKey(currencyKey: String, bvUniqueKey: String) {
        // Does nothing if fields are not loaded, the currency is unknown, or no field has that
        // unique key.
        val field = payeeFieldsState.value.data
            ?.get(currencyKey)?.fields
            ?.firstOrNull { it.dynamicFieldEntity.bvUniqueKey == bvUniqueKey }
            ?: return
        validateField(currencyKey, field)
    }

    override fun resetSubmitState() {
        submitState.value = AsyncState.Empty
    }

    /**
     * Clearing submitState first drops any earlier submit error or result once the selection
     * changes.
     */
    override fun setRecipientFlag(currencyRecipientType: String, isSelected: Boolean) {
        submitState.value = AsyncState.Empty
        val map = payeeFieldsState.value.data ?: return
        // An unknown currency key is ignored rather than added to the map.
        map[currencyRecipientType] ?: return
        updateMapField(map, currencyRecipientType) { it.copy(isSelected = isSelected) }
    }

    override fun updateValidation(
        currencyRecipientType: String,
        bvUniqueKey: String,
        value: String,
        selectedId: String?,
    ) {
        val map = payeeFieldsState.value.data ?: return
        val current = map[currencyRecipientType] ?: return
        // Only the one field is updated, with the typed value and the optional selected id; the
        // interactor returns the full field list for that currency.
        val updatedFields = payeeFieldsInteractor.applyFieldUpdates(
            fields = current.fields,
            itemsToUpdate = mapOf(bvUniqueKey to FieldUpdateValues(value, selectedId)),
        )
        updateMapField(map, currencyRecipientType) { it.copy(fields = updatedFields) }
    }

    override fun attachSharedViewModel(sharedViewModel: AccountSettingsView) {
        // Only the first call takes effect, so a repeated attach neither replaces the shared view
        // nor reloads fields.
        if (::sharedViewModel.isInitialized) return
        this.sharedViewModel = sharedViewModel
        viewModelScope.launch {
            // first() suspends until each shared flow emits, so loading waits for the shared view
            // to have data.
            val addEditStep = sharedViewModel.notificationSettings.first()?.data
            // Only in edit mode is the existing account slug passed as the default currency; for a
            // new payee it stays null.
            val slugOfExistingAccount = if (addEditStep?.editMode == PayeeMode.Edit) {
                sharedViewModel.accountSummary.first()?.slug
            } else {
                null
            }
            val firstInfo = sharedViewModel.paymentMethods.first()
            submitPayee(
                payeeCountryCode = firstInfo?.countryCode,
                payeeType = firstInfo?.type,
                defaultCurrency = slugOfExistingAccount
            )
        }
    }

    override fun onFieldUpdated(currencyKey: String, updatedField: DynamicFieldState) {
        // The refresh uses the fields captured here, and its result is applied to the state
        // current when the call returns.
        val map = payeeFieldsState.value.data ?: return
        // The refresh runs against the fields of the snapshot taken above, even if edits arrive
        // while it runs.
        viewModelScope.launch {
            viewState.value = CurrencyFieldState.Loading
            when (val result = bankDetailsRefreshFieldsUseCase.validatePayee(
                currencyCode = currencyKey,
                field = updatedField,
                currentRemoteValidationFields = map[currencyKey]?.fields.orEmpty(),
            )) {
                is DataResult.Failure ->
                    viewState.value = CurrencyFieldState.RefreshFailure(currencyKey, updatedField)

                is DataResult.Success -> {
                    // Applies the refreshed fields to the latest state, falling back to the
                    // snapshot only if the state no longer holds data.
                    updateMapField(payeeFieldsState.value.data ?: map, currencyKey) {
                        it.copy(fields = result.value)
                    }
                    viewState.value = CurrencyFieldState.Empty
                    // viewState was set to Empty just above, so the replayed submit is not
                    // deferred again.
                    if (submitPending) submit()
                }
            }
            // Runs after either outcome, so a refresh failure drops a pending submit instead of
            // replaying it.
            submitPending = false
        }
    }

    override fun submit() {
        // A submit during a field check is deferred rather than dropped. A Valid result replays
        // it, after the refresh for refresh-on-change fields, and every validation or refresh
        // outcome clears the flag.
        if (viewState.value == CurrencyFieldState.Loading) {
            submitPending = true
            return
        }
        // Without loaded fields the call is ignored and submitState stays as it was.
        val map = payeeFieldsState.value.data ?: return
        submitState.value = AsyncState.Loading()
        // Only currencies flagged by setRecipientFlag are sent; with USD selected and EUR not,
        // selected holds just USD.
        val selected = map.filterValues { it.isSelected }
        if (selected.isEmpty()) {
            submitState.value = AsyncState.Error(PayeeError.NoCurrencySelectedError)
            return
        }
        viewModelScope.launch {
            val result = bankDetailsValidateFormUseCase.validate(
                originalMap = map,
                selectedCurrencies = selected,
            )
            // The validated map is published even when it has errors, so field-level messages show
            // before submitState returns to Empty.
            payeeFieldsState.update { AsyncState.Data(result.validatedMap.toMap()) }
            if (result.hasError) {
                submitState.value = AsyncState.Empty
                return@launch
            }
            // Account slug, payment info and security settings are read only after validation
            // passes; a null slug is tracked as a new payee.
            val slug = sharedViewModel.accountSummary.first()?.slug
            val firstInfo = sharedViewModel.paymentMethods.first()
            val optional = sharedViewModel.securitySettings.first()

            val submitResult =
                internationalPayeeUpsert.submitPayee(slug, firstInfo, selected, optional)
            internationalAnalytics.trackPayeeCreation(slug != null, selected.keys, submitResult)
            when (submitResult) {
                is PayeeSubmitter.SubmitResult.Failure ->
                    submitState.value = AsyncState.Error(submitResult.error)

                is PayeeSubmitter.SubmitResult.FieldError -> {
                    // Server-side field errors are attached to the map captured before this
                    // launch, not to the validated map.
                    payeeFieldsState.update {
                        AsyncState.Data(
                            bankDetailsApplyFieldErrorsUseCase
                                .attachErrorMessages(map, submitResult.newMapWithErrors)
                                .toMap()
                        )
                    }
                    submitState.value = AsyncState.Empty
                }

                is PayeeSubmitter.SubmitResult.Success ->
                    submitState.value = AsyncState.Data(submitResult.resultWithInputs)
            }
        }
    }

    override fun validateField(
        currencyKey: String,
        fieldToValidate: DynamicFieldState,
    ) {
        // Nothing is marked Loading when fields are not loaded, so a pending submit stays
        // untouched.
        val currentFields = payeeFieldsState.value.data ?: return
        viewState.value = CurrencyFieldState.Loading
        viewModelScope.launch {
            val result = payeeFieldsInteractor.validateFieldAsync(fieldToValidate)
            internationalAnalytics.trackCurrencyValidation(
                currencyKey,
                fieldToValidate.dynamicFieldEntity.bvUniqueKey,
                result,
            )
            when (result) {
                ValidationResult.Skipped -> viewState.value = CurrencyFieldState.Empty

                ValidationResult.Valid -> {
                    // Fields flagged refreshOnChange hand over to onFieldUpdated, which keeps
                    // Loading, replays any pending submit and clears the flag itself, hence the
                    // early return.
                    if (fieldToValidate.dynamicFieldEntity.refreshOnChange) {
                        onFieldUpdated(currencyKey, fieldToValidate)
                        return@launch
                    } else {
                        viewState.value = CurrencyFieldState.Empty
                        if (submitPending) submit()
                    }
                }

                is ValidationResult.ValidationFailure ->
                    viewState.value =
                        CurrencyFieldState.AsyncValidationFailure(currencyKey, result.fieldToValidate)

                is ValidationResult.AsyncValidationResult -> {
                    // The async error is attached to the current fields, keyed by the field's
                    // unique key.
                    payeeFieldsState.update {
                        // Prefers the state current at update time and uses the snapshot only if
                        // that holds no data.
                        AsyncState.Data(
                            bankDetailsApplyFieldErrorsUseCase
                                .attachErrorMessages(
                                    it.data ?: currentFields,
                                    mapOf(result.bvUniqueKey to result.error)
                                )
                                .toMap()
                        )
                    }
                    viewState.value = CurrencyFieldState.Empty
                }
            }
            // Reached for every outcome except the refresh hand-off, so a failed or async-rejected
            // check drops a pending submit.
            submitPending = false
        }
    }
}
