/*
 * Checks whether the selected deposit account can cover a required amount, plus the fees from the
 * repository when a scheduled payment is supplied. The selected-item validator always runs first.
 * Its result is returned unless the fee lookup fails or the total is above the balance. Amounts
 * are compared as Long values after the balance and fees go through the cents conversions.
 */
package app.payments.validation

import app.deposit3.DepositAccountEntity
import app.payment5.PaymentsFeesRequestEntity
import app.payment5.SchedulePaymentRequestEntity
import app.result.DataResult
import app.result.isFailure
import app.result.isSuccess
import app.util.dollarsToCents
import app.util.dollarsToCentsOrZero
import app.validation.SelectedItemValidator
import payments2.PaymentsRepository
import validation.ValidationError
import validation.ValidationResult
import validation.Validator

class PaymentAmountValidator(
    private val paymentsRepository: PaymentsRepository,
    private val selectedItemValidator: SelectedItemValidator,
) : Validator {

    companion object {}

    override suspend fun validate(
        input: Any?,
        params: Map<String, Any?>,
    ): ValidationResult {
        val requiredAmount = params.getRequiredAmount()
        val selectedItemValidation = selectedItemValidator.validate(input, params)
        var totalAmount = requiredAmount
        // The nullable cast lets a null selection reach the later checks; a non-null input of
        // another type throws here.
        val balance = (input as DepositAccountEntity?)?.balance.dollarsToCentsOrZero()

        params.getPayment()?.let { payment ->
            if (requiredAmount > 0) {
                val networkResult = paymentsRepository.getScheduledPaymentFees(PaymentsFeesRequestEntity(listOf(payment)))
                when {
                    networkResult.isSuccess() -> {
                        totalAmount = totalAmount.addScaledAmount((networkResult as DataResult.Success).value.totalFees)
                    }
                    // A failed fee lookup ends validation with NetworkError before any balance
                    // comparison.
                    networkResult.isFailure() -> return ValidationResult(input, PaymentAmountError.NetworkError)
                }
            }
        }

        // This is true only when the selection passed its own check, the input is non-null and the
        // total is above the balance. For example, a balance of 4000 with a total of 5125 gives
        // true and a LowBalanceError.
        val isSufficient = selectedItemValidation.isValid() && input != null &&
            totalAmount > balance

        return if (isSufficient) {
            ValidationResult(
                input = input,
                error = PaymentAmountError.LowBalanceError(balance, totalAmount),
            )
        } else {
            selectedItemValidation
        }
    }

    private fun Map<String, Any?>.getRequiredAmount(): Long {
        // A missing or non-Long value counts as 0, which also skips the fee lookup.
        return this["required_amount"] as? Long ?: 0
    }

    private fun Map<String, Any?>.getPayment(): SchedulePaymentRequestEntity? {
        return this["payment"] as? SchedulePaymentRequestEntity
    }

    private fun Long.addScaledAmount(paymentFees: Double): Long {
        return this + paymentFees.dollarsToCents()
    }

    sealed class PaymentAmountError : ValidationError {
        data class LowBalanceError(private val balance: Long, val amount: Long) : PaymentAmountError()
        data object NetworkError : PaymentAmountError()
    }
}
