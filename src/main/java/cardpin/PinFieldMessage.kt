/*
 * Picks the validation message resource for a PIN field from its ActivationStyle. The base
 * initializer sets a first value, then each subclass init block runs in turn and may overwrite it,
 * falling back to the value already there. For example, PatternPinMessage(NOT_MATCH, "1234") gets
 * null from the base, keeps null in PinMessage, and ends with the mismatch message.
 */
package cardpin

import app.R
import app.core.common.TextSource
import app.core.common.ofResource
import validation2.ActivationStyle

sealed class PinFieldMessage(
    activationStyle: ActivationStyle?,
    private val inputValue: String?,
) {
    /**
     * Null for any style other than PATTERN or EMPTY, including a null style.
     */
    protected var currentMessage: TextSource? =
        when (activationStyle) {
            ActivationStyle.PATTERN -> R.string.validation_enter_four_digits.ofResource()
            ActivationStyle.EMPTY -> R.string.validation_empty_field.ofResource()
            else -> null
        }

    /**
     * Read-only view of whatever the last init block in the chain left behind.
     */
    val message: TextSource?
        get() = currentMessage

    open class PinMessage(
        activationStyle: ActivationStyle?,
        inputValue: String?
    ) : PinFieldMessage(activationStyle, inputValue) {
        init {
            currentMessage = when (activationStyle) {
                ActivationStyle.PATTERN -> {
                    // Null input counts as length 0. With PATTERN, "12" and "12345" both yield
                    // enter-four-digits; the empty-field message is left to EMPTY.
                    if ((inputValue?.length ?: 0) < 4) {
                        R.string.validation_enter_four_digits.ofResource()
                    } else {
                        R.string.validation_enter_four_digits.ofResource()
                    }
                }

                ActivationStyle.EMPTY -> R.string.validation_empty_field.ofResource()
                else -> currentMessage
            }
        }

        companion object
    }

    class PatternPinMessage(
        activationStyle: ActivationStyle?,
        inputValue: String?,
    ) : PinMessage(activationStyle, inputValue) {
        init {
            currentMessage = when (activationStyle) {
                // Neither parent maps NOT_MATCH, so only this class produces the mismatch message.
                ActivationStyle.NOT_MATCH -> R.string.error_passcode_confirmations_do_not_match.ofResource()
                else -> currentMessage
            }
        }
    }
}
