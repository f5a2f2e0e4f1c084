/*
 * Runs a field's server-side check only after its local state is already Valid and it has input.
 * Skipped means no check was attempted. Valid covers both a passing server check and a field with
 * no async configuration.
 */
package app.international.fields

import app.repository.InternationalRepository
import app.entity.AsyncValidationInfoEntity
import app.entity.AsyncValidationParamEntity
import app.entity.ValidationRequestData
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.ValidationResult
import app.international.fields.PayeeFieldModels.ValidationState
import app.result.DataResult
import app.util.isNotNullOrEmpty

/**
 * Calls a field's async validation endpoint and returns either valid,
 * a failure, or an async error entry.
 */
class RecipientLookup(private val internationalRepository: InternationalRepository) {

    /**
     * Empty input or a non-Valid local state returns Skipped. A missing async config or an empty
     * params list counts as Valid, and only the first param is used.
     */
    suspend fun lookupRecipient(field: DynamicFieldState): ValidationResult {
        if (field.inputValue.isNullOrEmpty()) return ValidationResult.Skipped
        if (field.validationState != ValidationState.Valid) return ValidationResult.Skipped

        val asyncValidation = field.dynamicFieldEntity.asyncValidationInfo
            ?: return ValidationResult.Valid

        val asyncParam = asyncValidation.params?.firstOrNull()
            ?: return ValidationResult.Valid

        return fetchPayee(field, asyncValidation, asyncParam)
    }

    private suspend fun fetchPayee(
        field: DynamicFieldState,
        asyncValidation: AsyncValidationInfoEntity,
        asyncParam: AsyncValidationParamEntity
    ): ValidationResult {
        // The input is non-empty here because lookupRecipient checked it, so the empty-string
        // fallback is not reached from that path.
        val validationData = ValidationRequestData(
            param = asyncParam.key,
            path = asyncValidation.url,
            value = field.inputValue ?: ""
        )
        // A repository failure returns ValidationFailure with the field. A success with a
        // non-empty errorMessage returns that message keyed by the field's unique key; otherwise
        // the field is Valid.
        return when (val result = internationalRepository.validatePayeeField(validationData)) {
            is DataResult.Failure -> ValidationResult.ValidationFailure(field)
            is DataResult.Success -> {
                val errorMsg = result.value.errorMessage?.takeIf { it.isNotNullOrEmpty() }
                if (errorMsg != null) ValidationResult.AsyncValidationResult(field.dynamicFieldEntity.bvUniqueKey, errorMsg)
                else ValidationResult.Valid
            }
        }
    }
}
