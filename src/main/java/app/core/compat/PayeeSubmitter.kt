/*
 * Builds an international payee from the form states and the selected currencies' bank fields,
 * sends it to the repository as a create or an update, and maps the outcome to a SubmitResult. A
 * create-recipient API error with details becomes per-field messages, keyed by field key and
 * limited to the submitted fields. On success, the returned entity is overlaid with the submitted
 * field values and, if it lacks one, the submitted country code.
 */
package app.core.compat

import analytics.events2.PayeeTracker
import app.entity.InternationalPayeeEntity
import app.international.fields.PayeeFieldModels.BankFieldsForCurrency
import app.repository.InternationalRepository
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.successOrNull
import app.util.isNotNullOrEmpty
import billing.PaymentMethod
import billing.PayeeType
import com.belrano.data.network.errors.AddEditPayeeError
import com.belrano.data.network.errors.ApiErrorCode
import payee.form.PayeeFirstInfoState
import payee.form.PayeeOptionalInfoState

class PayeeSubmitter(
    private val internationalRepository: InternationalRepository,
    private val payeesAnalyticsEvents: PayeeTracker,
) {

    /**
     * Success carries the entity for display, FieldError maps field keys to joined messages, and
     * Failure wraps the cause, which may be null.
     */
    sealed class SubmitResult {
        data class Success(val resultWithInputs: InternationalPayeeEntity) : SubmitResult()
        data class FieldError(val newMapWithErrors: Map<String, String>) : SubmitResult()
        data class Failure(val error: Throwable?) : SubmitResult()
    }

    suspend fun submitPayee(
        payeeIdFromDeepLink: String?,
        payeeFirstInfo: PayeeFirstInfoState?,
        selectedCurrencyBankFieldsMap: Map<String, BankFieldsForCurrency>,
        payeeOptionalInfo: PayeeOptionalInfoState?,
    ): SubmitResult {
        // A null request means the first-info state, its type or its address is missing, so
        // nothing is sent.
        val payeeToCreate = buildPayeeRequest(
            payeeIdFromDeepLink,
            payeeFirstInfo,
            selectedCurrencyBankFieldsMap,
            payeeOptionalInfo,
        ) ?: return SubmitResult.Failure(PayeeError.MissingPayeeInfoError)

        // The deep-link ID is also sent as the slug, so its presence alone marks an edit.
        val editFlag = payeeIdFromDeepLink != null
        val result = if (editFlag) {
            internationalRepository.updatePayee(payeeToCreate)
        } else {
            // Only creates are tracked, and only when the result holds a value.
            internationalRepository.createPayee(payeeToCreate)
                .also { if (it.successOrNull() != null) payeesAnalyticsEvents.trackPayeeSave(PaymentMethod.INTL_PAYMENT) }
        }

        // Only FailedToCreateRecipient errors are mined for field details; any other error takes
        // the generic branch below.
        val errorDetails = (result.exceptionOrNull as? AddEditPayeeError)
            ?.takeIf { it.error == ApiErrorCode.FailedToCreateRecipient }
            ?.errorDetails

        return if (errorDetails != null) {
            // When no detail matches a submitted field, buildFieldErrors returns Failure(null),
            // which is swapped for the real exception so the cause is kept.
            buildFieldErrors(
                errorDetails,
                selectedCurrencyBankFieldsMap.values.flatMap { it.fields }.map { it.dynamicFieldEntity.bvUniqueKey },
            ).let { if (it is SubmitResult.Failure) SubmitResult.Failure(result.exceptionOrNull) else it }
        } else {
            when (result) {
                is DataResult.Success -> {
                    // The submitted values replace the response's dynamic fields, so the caller
                    // sees what was entered; a null input becomes an empty string.
                    val bankFields = selectedCurrencyBankFieldsMap.values
                        .flatMap { it.fields }
                        .associate {
                            it.dynamicFieldEntity.bvUniqueKey to (it.inputValue ?: "")
                        }
                    val entity = result.value
                    // For example, a null or empty country code in the response falls back to the
                    // submitted one, while a non-empty one is kept.
                    SubmitResult.Success(
                        entity.copy(
                            dynamicFields = bankFields,
                            targetCountryCode = entity.targetCountryCode.orEmpty()
                                .ifEmpty { payeeToCreate.targetCountryCode.orEmpty() },
                        ),
                    )
                }
                is DataResult.Failure -> {
                    SubmitResult.Failure(result.exceptionOrNull)
                }
            }
        }
    }

    private fun buildPayeeRequest(
        payeeIdFromDeepLink: String?,
        payeeFirstInfo: PayeeFirstInfoState?,
        selectedCurrencyBankFieldsMap: Map<String, BankFieldsForCurrency>,
        payeeOptionalInfo: PayeeOptionalInfoState?,
    ): InternationalPayeeEntity? {
        // A missing email does not abort; it is sent as an empty string.
        payeeFirstInfo ?: return null
        val payeeType = payeeFirstInfo.type ?: return null
        val payeeAddress = payeeFirstInfo.address ?: return null
        val payeeName = payeeFirstInfo.name

        // The country code fills both targetCountryCode and country; the formatted address goes to
        // address and the street to addressExtra.
        return InternationalPayeeEntity(
            slug = payeeIdFromDeepLink,
            name = payeeName,
            payeeType = payeeType,
            contactEmail = payeeFirstInfo.email ?: "",
            targetCountryCode = payeeFirstInfo.countryCode,
            address = payeeAddress.formatAddress(),
            addressCity = payeeAddress.city,
            addressState = payeeAddress.state,
            country = payeeFirstInfo.countryCode,
            addressZip = payeeAddress.zip,
            addressExtra = payeeAddress.street,
            dynamicFields = selectedCurrencyBankFieldsMap.values
                .flatMap { it.fields }
                .associate {
                    // If two currencies share a field key, associate keeps the later value.
                    it.dynamicFieldEntity.bvUniqueKey to (it.inputValue ?: "")
                },
            description = payeeOptionalInfo?.description,
            contactName = payeeOptionalInfo?.contactName,
            contactPhone = payeeOptionalInfo?.phone,
            accountNumberAtBiller = payeeOptionalInfo?.accountNumberWithPayee,
            service = payeeOptionalInfo?.service,
        )
    }

    /**
     * Never returns Success: it gives FieldError when at least one usable message maps to a
     * submitted key, otherwise Failure(null).
     */
    private fun buildFieldErrors(
        nullableErrors: List<AddEditPayeeError.ErrorDetails>,
        allFieldKeys: List<String>
    ): SubmitResult {
        val errorMap = nullableErrors.associate { error ->
            val bvUniqueKey = error.bvUniqueKey
            // Null or empty message values are dropped before joining, so the values "Too short"
            // and "" give "Too short".
            val validationMessage = error.message?.map { it.value }
                ?.filter { it.isNotNullOrEmpty() }
                ?.joinToString(", ")

            // Incomplete errors collapse to an empty entry that is filtered out below.
            if (!bvUniqueKey.isNullOrEmpty() && !validationMessage.isNullOrEmpty()) {
                bvUniqueKey to validationMessage
            } else {
                "" to ""
            }
        }
            .filterKeys { it.isNotNullOrEmpty() }
            .filterValues { it.isNotNullOrEmpty() }
            .filterKeys(allFieldKeys::contains)
        // An empty map, from no details or none matching a submitted field, becomes Failure(null).
        return errorMap.takeIf(Map<*, *>::isNotEmpty)?.let {
            SubmitResult.FieldError(it)
        } ?: SubmitResult.Failure(null)
    }

}
