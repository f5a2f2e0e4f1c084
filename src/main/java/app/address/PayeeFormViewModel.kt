/*
 * Drives a dynamic payee form. It loads the field definitions for a country, fills them from an
 * existing payee or a given recipient name, applies user edits and place suggestions, and
 * validates the whole form on submit. All field data lives in one AsyncState list in uiState, and
 * each edit goes through PayeeFieldsInteractor.applyFieldUpdates and writes back a new list.
 * showSelection must run first, since it starts the single load; the edit methods do nothing until
 * the state holds a list. On submit, hideSheet validates every field, stores an address check
 * result, and emits a PayeeFirstInfoState on stateEvents only when every field is valid.
 */
package app.address

import analytics.events2.PayeeInternationalTracker
import app.account2.AccountSettingsView
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.entity.CountryEntity
import app.entity.PayeeFieldEntity.LegalEntityType
import app.entity.PayeeFieldEntity.PayeeFieldKey
import app.logging.FlowCombine.newDropLatestFlow as mutableEventFlow
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.EligibilityStatus
import app.international.fields.PayeeFieldModels.FieldUpdateValues
import app.international.fields.PayeeFieldModels.ValidationState
import app.international.payee.PayeeFieldsInteractor
import app.payment.compose.SheetPresenterView
import app.result.DataResult
import app.result.exceptionOrNull
import app.ui.base.BaseViewModel
import app.util.isNotNullOrEmpty
import androidx.lifecycle.viewModelScope
import billing.PayeeEntity
import billing.PayeeType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import payee.form.PayeeAddress
import payee.form.PayeeFirstInfoState
import payee.form.PayeeMode
import place.Address

/**
 * The five overridden flows are getters over the private flows below, so the view and this class
 * read and write the same instances.
 */
class PayeeFormViewModel(
    private val payeeFieldsInteractor: PayeeFieldsInteractor,
    private val payeeRequiredExtraAddressFieldsUseCase: AddressValidator,
    private val internationalAnalytics: PayeeInternationalTracker
): BaseViewModel(), SheetPresenterView {

    /**
     * Carries the result of a successful submit; the only emitter is publishRecipientDetails.
     */
    private val events: MutableSharedFlow<PayeeFirstInfoState> =
        mutableEventFlow()
    /**
     * Holds the whole field list. It starts Empty, becomes Loading during fetches, then becomes
     * Data or Error, and every editing method reads its data and writes back a full new list.
     */
    private val uiState: MutableStateFlow<AsyncState<List<DynamicFieldState>>> =
        MutableStateFlow(AsyncState.Empty)
    /**
     * Exposed as quaternaryEvents. Every write stores the result of
     * AddressValidator.isAddressInvalid, from the load, a country change or a submit.
     */
    private val saveEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Current country code, exposed as secondaryEvents. Submit reads it for the address check and
     * the emitted state, and a country change overwrites it.
     */
    private val countryCode: MutableStateFlow<String> = MutableStateFlow("US")
    /**
     * Exposed as tertiaryEvents. It is set true only for EligibilityStatus.BlockedOnMobile, and
     * false at the start of each load and for Disabled.
     */
    private val submitting: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Non-null once showSelection has run; it is the guard that lets loading happen at most once.
     */
    private var sharedViewModel: AccountSettingsView? = null
    /**
     * Country list from the last successful getCountries call, passed to every
     * getRecipientFieldsForCountry call. It stays null until the Eligible branch succeeds, and
     * when editing it holds only the payee's own country.
     */
    private var fields: List<CountryEntity>? = null

    /**
     * Applies the attributes of the given payee to the specified list of fields.
     */
    private fun applyPayeeToFields(
        dynamicFields: List<DynamicFieldState>?,
        payee: PayeeEntity,
    ) {
        // Without a loaded field list there is nothing to fill, so the payee is ignored.
        dynamicFields ?: return
        val fields = PayeeFirstInfoState.fromPayee(payee)
        // Maps the payee type to a legal entity option key; any other type gives an empty
        // selection id.
        val payeeType = when (fields.type) {
            PayeeType.Individual -> LegalEntityType.PRIVATE.key
            PayeeType.Business -> LegalEntityType.BUSINESS.key
            else -> ""
        }
        val email = fields.email ?: ""
        // A payee without an address still produces an update entry for every address field, each
        // with an empty value.
        val formattedAddress = fields.address?.formatAddress() ?: ""
        val city = fields.address?.city ?: ""
        val province = fields.address?.state ?: ""
        val zipCode = fields.address?.zip ?: ""
        val updatedFields = mapOf(
            PayeeFieldKey.RecipientType.bvUniqueKey
                    to FieldUpdateValues(inputValue = "", selectedId = payeeType),
            PayeeFieldKey.Email.bvUniqueKey
                    to FieldUpdateValues(inputValue = email),
            PayeeFieldKey.PayeeName.bvUniqueKey
                    to FieldUpdateValues(inputValue = fields.name),
            PayeeFieldKey.Address.bvUniqueKey
                    to FieldUpdateValues(inputValue = formattedAddress),
            PayeeFieldKey.Apartment.bvUniqueKey
                    to FieldUpdateValues(inputValue = fields.aptOrSuite ?: ""),
            PayeeFieldKey.City.bvUniqueKey
                    to FieldUpdateValues(inputValue = city),
            // The province is matched by its key as well as its value.
            PayeeFieldKey.Province.bvUniqueKey
                    to FieldUpdateValues(inputValue = province, selectedId = province),
            PayeeFieldKey.PostCode.bvUniqueKey
                    to FieldUpdateValues(inputValue = zipCode)
        )
        // The interactor applies the map onto the list by key. The result replaces the state as
        // Data whatever state was held before.
        val updatedDynamicFields = payeeFieldsInteractor.applyFieldUpdates(
            fields = dynamicFields,
            itemsToUpdate = updatedFields,
        )
        primaryEvents.update {
            AsyncState.Data(data = updatedDynamicFields)
        }
    }

    /**
     * Returns the key of the selected option of the field with the given key.
     */
    private fun findOptionText(
        fields: List<DynamicFieldState>,
        key: PayeeFieldKey,
    ): String? {
        // A missing field or a null selectedIndex yields null, since a null index becomes -1 and
        // getOrNull rejects it. For example, selectedIndex 1 over options [A, B] returns B's key.
        val selectedIndex = fields
            .firstOrNull { field ->
                field.dynamicFieldEntity.bvUniqueKey == key.bvUniqueKey
            }
            ?.let { field ->
                field.dynamicFieldEntity
                    .allowedValues
                    ?.getOrNull(field.selectedIndex ?: -1)
            }
        return selectedIndex?.key
    }

    /**
     * Returns the input value of the field with the given key.
     */
    private fun findFieldValue(
        fields: List<DynamicFieldState>,
        key: PayeeFieldKey,
    ): String? {
        // Only the first field with a matching key is read; the result is null if no field has the
        // key.
        return fields
            .firstOrNull { field ->
                field.dynamicFieldEntity.bvUniqueKey == key.bvUniqueKey
            }
            ?.inputValue
    }

    override fun hideSheet() {
        // Snapshot taken before the coroutine starts. The address and publishing below use this
        // list, whose input values match the validated copies.
        val dynamicFields = (primaryEvents.value).data ?: return
        viewModelScope.launch {
            var foundInvalidFields = false
            // Every field is validated rather than stopping at the first failure, so each field
            // gets its own validationState in one pass.
            primaryEvents.update {
                AsyncState.Data(
                    data = dynamicFields
                        .map { field ->
                            val validationState = payeeFieldsInteractor
                                .validateField(
                                    dynamicFieldState = field,
                                    input = field.inputValue,
                                )
                            if (validationState != ValidationState.Valid) {
                                foundInvalidFields = true
                            }
                            field.copy(validationState = validationState)
                        }
                )
            }
            val countryCode = secondaryEvents.value
            val formattedAddress = findFieldValue(dynamicFields, PayeeFieldKey.Address) ?: ""
            // The street is the text before the first comma of the formatted address: "12 Main St,
            // Springfield" gives "12 Main St", and with no comma it is the whole string. The state
            // uses the province option key, not its display text.
            val payeeAddress = PayeeAddress(
                city = (findFieldValue(dynamicFields, PayeeFieldKey.City) ?: ""),
                state = (findOptionText(dynamicFields, PayeeFieldKey.Province) ?: ""),
                zip = (findFieldValue(dynamicFields, PayeeFieldKey.PostCode) ?: ""),
                street = formattedAddress
                    .split(",")
                    .firstOrNull() ?: "",
                address = formattedAddress,
            )
            // The address check result is stored whatever the field validation says. Only the
            // field validation decides whether details are published below.
            quaternaryEvents.value = payeeRequiredExtraAddressFieldsUseCase.isAddressInvalid(
                countryCode,
                payeeAddress,
            )
            if (!foundInvalidFields) {
                publishRecipientDetails(
                    dynamicFields = dynamicFields,
                    countryCode = countryCode,
                    address = payeeAddress,
                )
            }
        }
    }

    override val primaryEvents: MutableStateFlow<AsyncState<List<DynamicFieldState>>>
        get() = uiState

    override val quaternaryEvents: MutableStateFlow<Boolean>
        get() = saveEnabled

    override val secondaryEvents: MutableStateFlow<String>
        get() = countryCode

    override val stateEvents: MutableSharedFlow<PayeeFirstInfoState>
        get() = events

    override val tertiaryEvents: MutableStateFlow<Boolean>
        get() = submitting

    /**
     * Sets the country code first, defaulting to US when there is no payee. It then resets
     * tertiaryEvents, shows Loading and branches on payment eligibility.
     */
    private suspend fun loadPayeeFieldsInternal(payee: PayeeEntity?, recipientName: String?) {
        // Default to US
        val payeeCountryCode = payee?.countryCode ?: "US"
        secondaryEvents.value = payeeCountryCode
        tertiaryEvents.value = false
        primaryEvents.value = AsyncState.Loading()
        // Eligibility is tracked together with whether an existing payee is being loaded.
        val eligibility = payeeFieldsInteractor.getPaymentModes()
        internationalAnalytics.trackInternationalMode(
            internationalMode = eligibility,
            isEdit = payee != null,
        )
        when (eligibility) {
            EligibilityStatus.Eligible -> {
                val result = payeeFieldsInteractor.getCountries()
                internationalAnalytics.trackLoadCountriesResult(result)
                when (result) {
                    is DataResult.Failure ->
                        primaryEvents.value = AsyncState.Error(result.exceptionOrNull())
                    is DataResult.Success -> {
                        // For an edit, the country list is cut down to the payee's country; a new
                        // payee keeps the full list.
                        val updatedFields = if (payee == null) {
                            result.value
                        } else {
                            result.value.filter { it.countryCode == payeeCountryCode }
                        }
                        fields = updatedFields
                        val result2 = payeeFieldsInteractor.getRecipientFieldsForCountry(
                            countryCode = payeeCountryCode,
                            countries = updatedFields,
                            currentFields = null
                        )
                        internationalAnalytics
                            .trackCountryFieldsResult(payeeCountryCode, result2)
                        primaryEvents.value = result2.toAsyncState()
                        // The address check here runs for the country alone, with no address.
                        quaternaryEvents.value = payeeRequiredExtraAddressFieldsUseCase
                            .isAddressInvalid(payeeCountryCode, null)
                    }
                }
            }

            // Both non-eligible branches load the US fields while secondaryEvents keeps the code
            // set above, and they differ only in the tertiaryEvents flag. fields is passed as
            // currently cached, which this load has not set.
            EligibilityStatus.BlockedOnMobile -> {
                val result = payeeFieldsInteractor
                    .getRecipientFieldsForCountry(
                        countryCode = "US",
                        countries = fields,
                        currentFields = null,
                    )
                primaryEvents.value = result.toAsyncState()
                tertiaryEvents.value = true
            }

            EligibilityStatus.Disabled -> {
                val result = payeeFieldsInteractor
                    .getRecipientFieldsForCountry(
                        countryCode = "US",
                        countries = fields,
                        currentFields = null,
                    )
                primaryEvents.value = result.toAsyncState()
                tertiaryEvents.value = false
            }
        }
        // A new payee only gets its name pre-filled, and only when recipientName is non-empty;
        // showMessage applies it in its own coroutine. An edited payee has all its attributes
        // applied.
        if (payee == null) {
            // Perform an update for the recipient name.
            recipientName.takeIf { it.isNotNullOrEmpty() }?.let { name ->
                showMessage(
                    bvUniqueKey = PayeeFieldKey.PayeeName.bvUniqueKey,
                    text = name,
                )
            }
        } else {
            // Reads the state just written. If no list is held, for example after a failed fetch,
            // applyPayeeToFields leaves the state unchanged.
            applyPayeeToFields(primaryEvents.value.data, payee)
        }
    }

    private fun publishRecipientDetails(
        dynamicFields: List<DynamicFieldState>,
        countryCode: String,
        address: PayeeAddress?,
    ) {
        // The recipient type is read by option position: index 0 is Business and 1 is Individual.
        // Anything else, including no selection, gives null.
        val type = when (dynamicFields.firstOrNull { field ->
            field.dynamicFieldEntity.bvUniqueKey == PayeeFieldKey.RecipientType.bvUniqueKey
        }
            ?.selectedIndex
        ) {
            0 -> PayeeType.Business
            1 -> PayeeType.Individual
            else -> null
        }
        viewModelScope.launch {
            // isValid is true because the only caller here publishes after every field validated.
            // isInternational is true for any country code other than US.
            stateEvents.emit(
                PayeeFirstInfoState(
                    isValid = true,
                    type = type,
                    name = (findFieldValue(dynamicFields, PayeeFieldKey.PayeeName) ?: ""),
                    aptOrSuite = (findFieldValue(dynamicFields, PayeeFieldKey.Apartment) ?: ""),
                    address = address,
                    email = (findFieldValue(dynamicFields, PayeeFieldKey.Email) ?: ""),
                    countryCode = countryCode,
                    isInternational = countryCode != "US",
                ))
        }
    }

    override fun showConfirmation(
        bvUniqueKey: String,
        id: String,
        value: String
    ) {
        // Ignored until a field list is loaded; the list is captured before the coroutine runs.
        primaryEvents.value.data?.let { dynamicFields ->
            viewModelScope.launch {
                when (bvUniqueKey) {
                    // A country change reloads the whole form for the new code, passing the
                    // current fields along. It then updates the country code and reruns the
                    // address check without an address, and secondaryEvents is set even when the
                    // fetch fails.
                    PayeeFieldKey.CountryPicker.bvUniqueKey -> {
                        internationalAnalytics.trackCountryChanged(countryCode = id)
                        primaryEvents.value = AsyncState.Loading()
                        val result = payeeFieldsInteractor.getRecipientFieldsForCountry(
                            countryCode = id,
                            countries = fields,
                            currentFields = dynamicFields,
                        )
                        internationalAnalytics.trackCountryChangedFieldsRefresh(
                            countryCode = id,
                            fieldsResult = result,
                        )
                        primaryEvents.value = result.toAsyncState()
                        secondaryEvents.value = id
                        quaternaryEvents.value = payeeRequiredExtraAddressFieldsUseCase
                            .isAddressInvalid(id, null)
                    }
                    else -> {
                        // Any other key is treated as a choice: id becomes the selected id and
                        // value the input text for that field.
                        val updatedFields = payeeFieldsInteractor.applyFieldUpdates(
                            fields = dynamicFields,
                            itemsToUpdate = mapOf(
                                bvUniqueKey to FieldUpdateValues(inputValue = value, selectedId = id)
                            )
                        )
                        primaryEvents.update {
                            AsyncState.Data(data = updatedFields)
                        }
                    }
                }
            }
        }
    }

    override fun showMessage(bvUniqueKey: String, text: String) {
        primaryEvents.value.data?.let { dynamicFields ->
            viewModelScope.launch {
                // Free-text edits set the input value and pass a null selectedId for the one field
                // named by the key.
                val updatedFields = payeeFieldsInteractor.applyFieldUpdates(
                    fields = dynamicFields,
                    itemsToUpdate = mapOf(
                        bvUniqueKey to FieldUpdateValues(inputValue = text, selectedId = null)
                    )
                )
                primaryEvents.update {
                    AsyncState.Data(data = updatedFields)
                }
            }
        }
    }

    override fun showPrompt(bvPlace: Address.BVPlace) {
        // Fills address, city and postcode from the place, writing a missing city or zip as empty
        // text. It then picks the province option whose key equals the place's state.
        primaryEvents.value.data?.let { dynamicFields ->
            showMessage(PayeeFieldKey.Address.bvUniqueKey, bvPlace.displayText)
            showMessage(PayeeFieldKey.City.bvUniqueKey, bvPlace.city ?: "")
            showMessage(PayeeFieldKey.PostCode.bvUniqueKey, bvPlace.zipCode ?: "")
            val key = dynamicFields
                .firstOrNull { field ->
                    field.dynamicFieldEntity.bvUniqueKey == PayeeFieldKey.Province.bvUniqueKey
                }
                ?.dynamicFieldEntity
                ?.allowedValues
                ?.firstOrNull { key ->
                    key.key == bvPlace.state
                }
            // A match selects that option by key, with its name as the text.
            if (key != null) {
                showConfirmation(
                    bvUniqueKey = PayeeFieldKey.Province.bvUniqueKey,
                    id = key.key,
                    value = key.name,
                )
            } else {
                // Default to blank if there was no match.
                showConfirmation(
                    bvUniqueKey = PayeeFieldKey.Province.bvUniqueKey,
                    id = "",
                    value = "",
                )
            }
        }
    }

    /**
     * Only the first injected view model is used; later calls return at once, so the fields load
     * once per instance.
     */
    override fun showSelection(sharedViewModel: AccountSettingsView, recipientName: String?) {
        // Check if this is the first time being injected.
        if (this.sharedViewModel != null) return
        this.sharedViewModel = sharedViewModel
        viewModelScope.launch {
            // Tracks whether the user attempting to edit a payee.
            val editing = sharedViewModel.notificationSettings.firstOrNull()
                ?.data?.editMode == PayeeMode.Edit
            // In edit mode the payee is the first value of accountSummary, which is null if that
            // flow ends empty.
            val payee = if (editing) {
                // Load the payee being edited.
                sharedViewModel.accountSummary.firstOrNull()
            } else {
                null
            }
            loadPayeeFieldsInternal(payee, recipientName)
        }
    }


    companion object
}
