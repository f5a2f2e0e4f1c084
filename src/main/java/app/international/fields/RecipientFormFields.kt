/*
 * Builds the dynamic field list for the add-recipient form. For US requests the fields are
 * assembled locally from fixed definitions, plus a province select filled from dashboard info.
 * International requests get their fields from the international repository. When a non-empty
 * country list is supplied, email entries are removed from the result's static fields and a
 * country picker is appended. Repository failures are returned with the same error kind and cause.
 */
package app.international.fields

import app.repository.InternationalRepository
import app.repository.InfoRepository
import app.international.fields.PayeeFieldModels.CountryRequest
import app.entity.CountryEntity
import app.entity.DynamicFieldAllowedValueEntity
import app.entity.FieldType
import app.entity.InternationalDynamicFieldEntity
import app.entity.PayeeFieldEntity
import app.entity.PayeeFieldEntity.PayeeFieldKey
import app.result.DataError
import app.result.DataResult
import pool.RegexPatterns

class RecipientFormFields(
    private val internationalRepository: InternationalRepository,
    private val infoRepository: InfoRepository,
) {

    /**
     * The fixed US fields pass the same key twice, for the unique key and the external key (the
     * names buildCountryField uses). The key is followed by the field type and the required flag.
     */
    private val recipientTypeField = InternationalDynamicFieldEntity(
        PayeeFieldKey.RecipientType.bvUniqueKey,
        PayeeFieldKey.RecipientType.bvUniqueKey,
        FieldType.RADIO,
        true
    )
    private val emailField = InternationalDynamicFieldEntity(
        PayeeFieldKey.Email.bvUniqueKey,
        PayeeFieldKey.Email.bvUniqueKey,
        FieldType.TEXT,
        true,
        regexToValidate = RegexPatterns.email.pattern()
    )
    private val payeeNameField = InternationalDynamicFieldEntity(
        PayeeFieldKey.PayeeName.bvUniqueKey,
        PayeeFieldKey.PayeeName.bvUniqueKey,
        FieldType.TEXT,
        true,
        minLength = 2
    )
    private val cityField = InternationalDynamicFieldEntity(
        PayeeFieldKey.City.bvUniqueKey,
        PayeeFieldKey.City.bvUniqueKey,
        FieldType.TEXT,
        true,
        minLength = 2
    )
    private val addressField = InternationalDynamicFieldEntity(
        PayeeFieldKey.Address.bvUniqueKey,
        PayeeFieldKey.Address.bvUniqueKey,
        FieldType.TEXT,
        true
    )
    /**
     * Apartment is the only optional field in the US set.
     */
    private val apartmentField = InternationalDynamicFieldEntity(
        PayeeFieldKey.Apartment.bvUniqueKey,
        PayeeFieldKey.Apartment.bvUniqueKey,
        FieldType.TEXT,
        false
    )
    /**
     * The post code must match a five-digit pattern such as 12345.
     */
    private val postCodeField = InternationalDynamicFieldEntity(
        PayeeFieldKey.PostCode.bvUniqueKey,
        PayeeFieldKey.PostCode.bvUniqueKey,
        FieldType.TEXT,
        true,
        regexToValidate = "\\d{5}"
    )

    /**
     * Always returns Success. If dashboard info fails, the province select is still required but
     * has no allowed values. List order here is the form order.
     */
    private suspend fun loadFormFields(): DataResult<PayeeFieldEntity> {
        val dashboardList = when (val result = infoRepository.getDashboardInfo()) {
            is DataResult.Failure -> emptyList()
            is DataResult.Success -> result.value
        }
        // Only entries with both a key and a name become province options
        val provinces = dashboardList.mapNotNull { dashboard ->
            if (!dashboard.value.isNullOrEmpty() && !dashboard.text.isNullOrEmpty()) {
                // Dashboard value becomes the option key and text its label, e.g. value "CA", text
                // "California".
                DynamicFieldAllowedValueEntity(dashboard.value, dashboard.text)
            } else {
                null
            }
        }

        return DataResult.Success(
            PayeeFieldEntity(
                emptyList(),
                listOf(
                    recipientTypeField,
                    emailField,
                    payeeNameField,
                    cityField,
                    addressField,
                    apartmentField,
                    buildProvinceField(provinces),
                    postCodeField
                )
            )
        )
    }

    /**
     * Each country becomes one select option keyed by its country code and labelled by its country
     * label.
     */
    private fun buildCountryField(
        countries: List<CountryEntity>
    ): InternationalDynamicFieldEntity {
        return InternationalDynamicFieldEntity(
            bvUniqueKey = PayeeFieldKey.CountryPicker.bvUniqueKey,
            extFieldKey = PayeeFieldKey.CountryPicker.bvUniqueKey,
            fieldType = FieldType.SELECT,
            isRequired = true,
            allowedValues = countries.map { DynamicFieldAllowedValueEntity(it.countryCode, it.countryLabel) }
        )
    }

    private fun buildProvinceField(provinces: List<DynamicFieldAllowedValueEntity>): InternationalDynamicFieldEntity {
        return InternationalDynamicFieldEntity(
            PayeeFieldKey.Province.bvUniqueKey,
            PayeeFieldKey.Province.bvUniqueKey,
            FieldType.SELECT,
            true,
            allowedValues = provinces
        )
    }

    suspend fun submitRecipient(
        countryRequest: CountryRequest,
        countries: List<CountryEntity>?,
    ): DataResult<PayeeFieldEntity> {
        // A null or empty list yields no picker, so the fetched fields are returned unchanged.
        val countryField = countries?.takeIf { it.isNotEmpty() }?.let { buildCountryField(it) }

        // US loads the local field set; International forwards its country code and payee type to
        // the repository. On failure, ServerError and GeneralError are rebuilt around the same
        // exception or throwable.
        return when (val result = when (countryRequest) {
            CountryRequest.US -> loadFormFields()
            is CountryRequest.International ->
                internationalRepository.getPayeeFields(countryRequest.countryCode, countryRequest.payeeType)
        }) {
            is DataResult.Success -> {
                var value = result.value
                if (countryField != null) {
                    // Replacement happens only on static fields. Email is dropped and the country
                    // picker goes last, e.g. [email, name] becomes [name, countryPicker].
                    value = value.copy(staticFields = value.staticFields.filterEmailFields() + countryField)
                }
                DataResult.Success(value)
            }
            is DataResult.Failure ->
                when (val error = result.error) {
                    is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                    is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
                }
        }
    }
}

/**
 * Removes every field whose unique key equals the email key, not just the first match.
 */
private fun List<InternationalDynamicFieldEntity>.filterEmailFields(): List<InternationalDynamicFieldEntity> =
    filterNot { it.bvUniqueKey == PayeeFieldKey.Email.bvUniqueKey }
