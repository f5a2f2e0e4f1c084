/*
 * Turns a field's validation activation style into an error text source, with one subclass for
 * each kind of check. During construction the base errorMessage initializer runs first and gives
 * the empty or generic invalid message. Each subclass init block then runs after its superclass's
 * and may replace that message, reading the value set so far through currentError.
 */
package payee.form

import app.core.common.TextSource
import app.core.common.ofResource
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import validation2.ActivationStyle

sealed class FieldError(
    activationStyle: ActivationStyle?,
    val text: String? = null,
) {
    protected val currentError: TextSource? get() = errorMessage

    open class LengthError(
        activationStyle: ActivationStyle?,
        text: String?,
        private val minLength: Int?,
        private val maxLength: Int?
    ) : FieldError(activationStyle, text) {
        /**
         * Replaces the base message. EMPTY keeps the empty-field error, PATTERN is refined by
         * length, and every other style, NOT_MATCH included, becomes null.
         */
        init {
            errorMessage = when (activationStyle) {
                ActivationStyle.EMPTY -> {
                    ofResource(R.string.payee_details_empty_field_error)
                }
                ActivationStyle.PATTERN -> when {
                    // A null text counts as length 0. For example, minLength 9 with text "12345"
                    // gives 5 < 9, which yields the too-short message with argument 9.
                    minLength != null && (text?.length ?: 0) < minLength -> {
                        TextSource.TextResource(
                            R.string.payee_details_length_field_error_too_short,
                            arrayOf(minLength)
                        )
                    }
                    maxLength != null && (text?.length ?: 0) > maxLength -> {
                        TextSource.TextResource(
                            R.string.payee_details_length_field_error_too_long,
                            arrayOf(maxLength)
                        )
                    }
                    else -> {
                        ofResource(R.string.payee_details_invalid_field_error)
                    }
                }
                else -> null
            }
        }
    }

    class NotMatchError(
        activationStyle: ActivationStyle?,
        text: String?,
        minLength: Int?,
        maxLength: Int?
    ) : LengthError(activationStyle, text, minLength, maxLength) {
        /**
         * Runs after LengthError's init, so NOT_MATCH, which LengthError set to null, gets the
         * routing mismatch message, while other styles keep LengthError's result.
         */
        init {
            errorMessage = when (activationStyle) {
                ActivationStyle.NOT_MATCH -> {
                    ofResource(R.string.payee_details_ach_not_match_routing_error)
                }
                else -> currentError
            }
        }
    }

    class PatternValidationError(
        activationStyle: ActivationStyle?,
        text: String?
    ) : FieldError(activationStyle, text) {
        init {
            // Other styles keep the base default, so EMPTY still gives the empty-field error.
            errorMessage = when (activationStyle) {
                ActivationStyle.PATTERN -> {
                    ofResource(R.string.payee_details_iban_only_english_letters_error)
                }
                else -> currentError
            }
        }
    }

    class PatternError(
        activationStyle: ActivationStyle?,
        text: String?
    ) : FieldError(activationStyle, text) {
        init {
            // Unlike PatternValidationError, only PATTERN gets a message here, and EMPTY ends as
            // null.
            errorMessage = when (activationStyle) {
                ActivationStyle.PATTERN -> {
                    ofResource(R.string.payee_details_swift_invalid_field_error)
                }
                else -> null
            }
        }
    }

    /**
     * Computed in the base constructor before any subclass init block runs.
     */
    var errorMessage: TextSource? = when (activationStyle) {
        ActivationStyle.EMPTY -> {
            ofResource(R.string.payee_details_empty_field_error)
        }
        ActivationStyle.PATTERN -> {
            ofResource(R.string.payee_details_invalid_field_error)
        }
        else -> null
    }
        protected set

    /**
     * Keeps the base default message and carries the bottom sheet item.
     */
    class BottomSheetError(
        private val activationStyle: ActivationStyle?,
        val bottomSheetItem: BottomSheetItem
    ) : FieldError(activationStyle)
}
