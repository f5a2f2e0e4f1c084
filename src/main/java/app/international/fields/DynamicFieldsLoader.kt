package app.international.fields

import app.entity.InternationalDynamicFieldEntity
import app.error.ApiError
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.ValidationState
import app.repository.InternationalRepository
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.isFailure

/**
 * Loads dynamic form fields based on the supplied payee ISO code and current field values.
 */
class DynamicFieldsLoader(private val internationalRepository: InternationalRepository) {

    /**
     * Converts [InternationalDynamicFieldEntity]s into a list of
     * [DynamicFieldState]s, preserving input values and validation state
     * from any fields with the same unique key that already exist in [currentFields].
     */
    private fun mergeFields(
        entities: List<InternationalDynamicFieldEntity>,
        currentFields: List<DynamicFieldState>
    ): List<DynamicFieldState> {
        // The output follows the order of entities. Current fields the response no longer lists
        // are dropped, and new entities start with no input and a Valid state.
        return entities.map { entity ->
            val startValue = currentFields.firstOrNull {
                // If currentFields repeats a key, the first match supplies the carried values.
                it.dynamicFieldEntity.bvUniqueKey == entity.bvUniqueKey
            }

            // The index is looked up in the new allowedValues rather than copied from the old
            // state, because the options may have changed. With keys [A, B, C] and input "B" the
            // index is 1; input "D" gives -1, which becomes null.
            val selectedIndex = entity.allowedValues
                ?.indexOfFirst { it.key == startValue?.inputValue }
                ?.takeIf { it >= 0 }

            DynamicFieldState(
                dynamicFieldEntity = entity,
                inputValue = startValue?.inputValue,
                validationState = startValue?.validationState ?: ValidationState.Valid,
                selectedIndex = selectedIndex
            )
        }
    }

    /**
     * Sends the current field values to the repository and returns a
     * [DataResult] of merged [DynamicFieldState]s.
     */
    suspend fun loadFields(
        payeeIsoCode: String,
        currentFields: List<DynamicFieldState>
    ): DataResult<List<DynamicFieldState>> {
        // Null inputs are sent as empty strings so every current key reaches the repository. If
        // keys repeat, the last value wins.
        val payeeFields = currentFields.associate {
            it.dynamicFieldEntity.bvUniqueKey to (it.inputValue ?: "")
        }

        val result = internationalRepository.getTransferRequirementsWithContext(
            payeeIsoCode,
            payeeFields,
        )

        if (result.isFailure()) {
            return DataResult.Failure((result as DataResult.Failure).error)
        }

        val payeeRequirements = result.getSuccessValue()
        // This applies the same rule as BankFieldsFetcher: any entry in fields fails the whole
        // load, and only the first entry is used as the message.
        if (!payeeRequirements.fields.isNullOrEmpty()) {
            return DataResult.Failure(
                DataError.ServerError(
                    ApiError.UnknownApiError(
                        message = payeeRequirements.fields?.firstOrNull()
                    )
                )
            )
        }

        val fieldsWithStartValues = mergeFields(
            entities = payeeRequirements.requirements,
            currentFields = currentFields,
        )

        return DataResult.Success(value = fieldsWithStartValues)
    }
}
