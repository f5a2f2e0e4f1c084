/*
 * Asks the interactor for updated field options after a change to one field, and on success merges
 * the returned fields with the current list so user input survives.
 */
package bank.payee

import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.payee.PayeeFieldsInteractor
import app.result.DataResult
import app.result.getSuccessValue

/**
 * Use case for validating payee fields.
 */
class PayeeValidationUseCase(
    private val payeeFieldsInteractor: PayeeFieldsInteractor
) {
    /**
     * Validates payee fields and merges results.
     */
    suspend fun validatePayee(
        currencyCode: String,
        field: DynamicFieldState,
        currentRemoteValidationFields: List<DynamicFieldState>
    ): DataResult<List<DynamicFieldState>> {
        // A Failure is passed back unchanged, and the current fields are not merged in that case.
        return when (val validatedFieldsWithErrorsResult =
            payeeFieldsInteractor.loadFieldOptions(currencyCode, field)) {
            is DataResult.Failure -> validatedFieldsWithErrorsResult
            is DataResult.Success -> {
                DataResult.Success(
                    FieldListMerger.merge(
                        validatedFieldsWithErrorsResult.getSuccessValue(),
                        currentRemoteValidationFields
                    )
                )
            }
        }
    }
}
