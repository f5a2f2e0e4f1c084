package app.international.fields

import app.entity.PayeeRequirements
import app.error.ApiError
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.repository.InternationalRepository
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.isFailure

/**
 * Maps a [PayeeRequirements] domain response to a [DataResult] containing
 * a list of [DynamicFieldState] objects.
 */
class BankFieldsFetcher(private val internationalRepository: InternationalRepository) {

    /**
     * Transforms a [DataResult] wrapping [PayeeRequirements] into a
     * [DataResult] wrapping a list of [DynamicFieldState].
     */
    private fun mapResult(
        result: DataResult<PayeeRequirements>
    ): DataResult<List<DynamicFieldState>> {
        // On failure, the error is re-wrapped so the result carries the field-list type rather
        // than PayeeRequirements.
        if (result.isFailure()) {
            return DataResult.Failure((result as DataResult.Failure).error)
        }
        val payeeRequirements: PayeeRequirements = result.getSuccessValue()
        // A non-empty fields list counts as a server error even if requirements are present; only
        // its first entry becomes the message.
        if (!payeeRequirements.fields.isNullOrEmpty()) {
            return DataResult.Failure(
                DataError.ServerError(
                    ApiError.UnknownApiError(
                        message = payeeRequirements.fields?.firstOrNull()
                    )
                )
            )
        }
        // Each field starts Valid with no input or selection; empty requirements give a successful
        // empty list.
        val dynamicFieldStates: List<DynamicFieldState> = payeeRequirements
            .requirements
            .map { requirement -> DynamicFieldState(dynamicFieldEntity = requirement) }
        return DataResult.Success(value = dynamicFieldStates)
    }

    /**
     * Fetches bank account fields for the given [payeeIsoCurrencyCode] and
     * maps the response to a [DataResult] of [DynamicFieldState] list.
     */
    suspend fun fetchFields(payeeIsoCurrencyCode: String): DataResult<List<DynamicFieldState>> {
        val repositoryResult: DataResult<PayeeRequirements> =
            internationalRepository.getTransferRequirements(payeeIsoCurrencyCode)
        return mapResult(result = repositoryResult)
    }
}
