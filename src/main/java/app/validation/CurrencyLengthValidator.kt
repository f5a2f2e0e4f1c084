/*
 * Limits the length of a free-text string by the currency named in the context, and for INR also
 * rejects text that mentions charity or investment. validate casts the input and passes it to
 * validateCurrency. validateCurrency reads selected_currency, maps it to a Currency value and runs
 * one per-currency check. Each check returns at most one ValidationFailure, and the result always
 * carries the original input.
 */
package app.validation

import validation.ValidationError
import validation.ValidationResult
import validation.Validator

class CurrencyLengthValidator : Validator {
    sealed class ValidationFailure : ValidationError {
        data class AboveMaxLength(val expectedLength: Int) : ValidationFailure()
        data object CharityNotAllowed : ValidationFailure()
        data object InvestmentNotAllowed : ValidationFailure()
    }

    private enum class Currency {
        USD, INR, OTHER;

        companion object {
            /**
             * Matches only the exact enum names and is case-sensitive, so "usd", null or any other
             * code becomes OTHER and gets the 16-character limit.
             */
            fun fromCode(input: String?): Currency {
                return when (input) {
                    USD.toString() -> USD
                    INR.toString() -> INR
                    else -> OTHER
                }
            }
        }
    }

    override suspend fun validate(input: Any?, context: Map<String, Any?>) = validateCurrency(input as String?, context)

    private fun getSelectedCurrency(context: Map<String, Any?>): Currency {
        // A missing key or a non-String value gives null here instead of throwing.
        val code = context["selected_currency"] as? String
        return Currency.fromCode(code)
    }

    private fun checkInr(input : String?) : ValidationError? {
        return when {
            // Order matters: "charity investment" reports CharityNotAllowed, and a 20-character
            // text containing either word reports that word, not the length.
            input?.contains("charity", ignoreCase = true) == true -> ValidationFailure.CharityNotAllowed
            input?.contains("investment", ignoreCase = true) == true -> ValidationFailure.InvestmentNotAllowed
            input != null && input.length > 16 -> ValidationFailure.AboveMaxLength(16)
            else -> null
        }
    }

    private fun checkDefault(input : String?) : ValidationError? {
        return when {
            input != null && input.length > 16 -> ValidationFailure.AboveMaxLength(16)
            else -> null
        }
    }

    private fun checkUsd(input : String?) : ValidationError? {
        return when {
            input != null && input.length > 140 -> ValidationFailure.AboveMaxLength(140)
            else -> null
        }
    }

    suspend fun validateCurrency(
        input: String?,
        context: Map<String, Any?>
    ): ValidationResult {
        val currency = getSelectedCurrency(context)
        val error = when {
            // Null input never fails, whatever the currency.
            input == null -> null
            currency == Currency.USD -> checkUsd(input)
            currency == Currency.INR -> checkInr(input)
            else -> checkDefault(input)
        }

        return ValidationResult(
            input = input,
            error = error
        )
    }
}
