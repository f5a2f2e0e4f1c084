/*
 * Validates a text input when each state is built: every subclass's init sets error, and isValid
 * is true only while it stays null. A missing required value gives EMPTY and a malformed one gives
 * PATTERN, while the confirm state reuses a length state's error and adds NOT_MATCH.
 */
package validation2

import app.util.isNotNullOrEmpty
import java.time.LocalDate
import java.time.Month
import java.time.Year
import java.time.format.DateTimeFormatter
import pool.RegexPatterns
import validation2.ActivationStyle.EMPTY
import validation2.ActivationStyle.NOT_MATCH
import validation2.ActivationStyle.PATTERN

sealed class InputValidatorState(open val input: String?) {
    /**
     * Only a subclass's init sets this, and the protected setter keeps outside callers from
     * changing it.
     */
    var error: ActivationStyle? = null
        protected set

    val isValid: Boolean
        get() = error == null

    data class LengthInputValidatorState(
        override val input: String? = null,
        val required: Boolean = false,
        private val equalLength: Int? = null,
        val minLength: Int = 2,
        val maxLength: Int = Int.MAX_VALUE,
    ) : InputValidatorState(input) {
        init {
            error = when {
                input.isNullOrEmpty() -> if (required) EMPTY else null
                // When equalLength is set, minLength is ignored but maxLength still applies. For
                // example, equalLength 10 with input "12345" gives PATTERN, while an empty
                // optional input returns null before any length rule runs.
                equalLength != null && input?.length != equalLength -> PATTERN
                equalLength == null && input?.length?:0 < minLength -> PATTERN
                input?.length?:0 > maxLength -> PATTERN
                else -> null
            }
        }
    }

    data class ConfirmInputValidatorState(
        val lengthInputValidatorState: LengthInputValidatorState,
        private val otherInput: String?,
    ) : InputValidatorState(lengthInputValidatorState.input) {
        init {
            error = lengthInputValidatorState.error

            // The match check runs only when the length check passed and
            // otherInput.isNotNullOrEmpty holds, so an empty counterpart never yields NOT_MATCH.
            if (error == null && otherInput.isNotNullOrEmpty) {
                error = if (input != otherInput) NOT_MATCH else null
            }
        }
    }

    data class CardExpireDateValidatorState(
        override val input: String?,
        val required: Boolean
    ) : InputValidatorState(input) {
        init {
            error = when {
                input.isNullOrEmpty() -> if (required) EMPTY else null
                !isFutureDate(input) -> PATTERN
                else -> null
            }
        }
    }

    data class PhoneInputValidatorState(
        override val input: String?,
        val required: Boolean = false
    ) : InputValidatorState(input) {
        /**
         * The third positional argument is equalLength, so a phone number must be exactly ten
         * characters and the default minLength does not apply.
         */
        private val lengthInputValidatorState = LengthInputValidatorState(input, required, 10)
        init {
            error = lengthInputValidatorState.error
        }
    }

    data class EmailInputValidatorState(
        override val input: String? = null,
        private val required: Boolean = true
    ) : InputValidatorState(input) {
        init {
            error = when {
                input.isNullOrEmpty() -> if (required) EMPTY else null
                !RegexPatterns.email.matcher(input).matches() -> PATTERN
                else -> null
            }
        }
    }
}

// Parses an "MMyy" value and checks that the last day of that month has not yet passed.
private fun isFutureDate(value: String?): Boolean {
    return try {
        // Text shorter than four characters yields null, and text longer than four makes the
        // "MMyy" parse throw; both cases end as false.
        val localDate = value?.takeIf { it.isNotEmpty() && it.length >= 4 }?.let {
            val dtf = DateTimeFormatter.ofPattern("MMyy")
            val temporal = dtf.parse(it)
            val month = Month.from(temporal)
            val year = Year.from(temporal)
            // Two-digit years resolve to 2000–2099, so "0727" becomes July 1, 2027.
            LocalDate.of(year.value, month.value, 1)
        }

        // Compares with the last day of the month, so a card expiring in the current month is
        // still accepted.
        localDate?.let { !LocalDate.now().isAfter(localDate.withDayOfMonth(localDate.lengthOfMonth())) } ?: false
    } catch (e: Exception) {
        false
    }
}
