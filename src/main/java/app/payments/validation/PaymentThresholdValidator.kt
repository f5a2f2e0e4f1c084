/*
 * Checks a payment amount against the required flag and the minimum and maximum limits passed in
 * params. It returns a ValidationResult whose error is null when the amount passes. The conditions
 * are tried in order, so emptiness is reported before any range error.
 */
package app.payments.validation

import app.validation.LongRangeValidator
import validation.ValidationError
import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

class PaymentThresholdValidator : Validator {

    companion object {}

    override suspend fun validate(
        input: Any?,
        params: Map<String, Any?>,
    ): ValidationResult =
        evaluate(input as Long?, params)

    private fun evaluate(input: Long?, params: Map<String, Any?>): ValidationResult {
        val isMandatory = isRequired(params)
        val minimumThreshold = params.getMinimumThreshold()
        val maxPaymentAmount = params.getMaxPaymentAmount()

        return ValidationResult(
            input,
            when {
                // Zero counts as empty, like null. An optional amount of 0 passes without range
                // checks, and a mandatory one reports Empty.
                !isMandatory && input.isEmptyAmount() -> null
                isMandatory && input.isEmptyAmount() -> ValidationMatch.Empty
                // For example, a minimum of 100 with an input of 50 gives BellowThreshold(100,
                // 50).
                input != null && minimumThreshold > input ->
                    LongRangeValidator.LongRangeError.BellowThreshold(minimumThreshold, input)
                // This is reached only when the minimum passes. A missing maximum defaults to
                // Long.MAX_VALUE, so no amount can be above it.
                input != null && maxPaymentAmount < input ->
                    PaymentLimitResult.AboveMaxPaymentAmount(maxPaymentAmount, input)
                else -> null
            },
        )
    }

    private fun Long?.isEmptyAmount() = this == null || this == 0L

    private fun Map<String, Any?>.getMinimumThreshold() =
        this["minimum_threshold"] as? Long ?: 0L

    private fun Map<String, Any?>.getMaxPaymentAmount() =
        this["max_payment_amount"] as? Long ?: Long.MAX_VALUE

    sealed class PaymentLimitResult : ValidationError {
        data class AboveMaxPaymentAmount(val expectedMaxAmount: Long, private val currentAmount: Long) : PaymentLimitResult()
    }
}
