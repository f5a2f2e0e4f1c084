/*
 * Turns bank detail validation errors into localized message strings, or null when no text
 * applies. resolveMessage handles length failures and empty input. resolveDetailedMessage adds a
 * case for a non-matching value and otherwise falls back to resolveMessage. resolveFallbackMessage
 * is a narrower mapping with its own exact-length text. Every string is read from the Context's
 * resources.
 */
package bankdetails

import android.content.Context
import com.belrano.app.R
import validation.ValidationError
import validation.ValidationMatch
import app.validation.StringLengthValidator

class ErrorMessageResolver(
    private val context: Context
) {

    /**
     * A null error, or any type not listed here, yields null, so callers can treat null as meaning
     * no error text.
     */
    fun resolveMessage(error: ValidationError?): String? {
        return when (error) {
            is StringLengthValidator.LengthValidationFailure.Bigger -> {
                // The failure's maximumValue fills the resource's format argument, so a Bigger
                // failure carrying 34 produces the maximum-character text with 34 in it.
                context.getString(
                    R.string.bankDetailField_whereToFindField_maximumChar_errorText,
                    error.maximumValue
                )
            }

            is StringLengthValidator.LengthValidationFailure.Lower -> {
                context.getString(
                    R.string.bankDetailField_whereToFindField_minimumChar_errorText,
                    error.minimumValue
                )
            }

            is StringLengthValidator.LengthValidationFailure.NotEquals -> {
                // NotEquals takes no argument here, so the required length is not part of this
                // text.
                context.getString(R.string.bankDetailField_whereToFindField_twoTwoChar_errorText)
            }

            is ValidationMatch.Empty -> {
                context.getString(R.string.bankDetailField_RequiredFieldError_errorText)
            }

            else -> null
        }
    }

    /**
     * NotMatch is checked before anything else, and every other error, including null, goes
     * through resolveMessage.
     */
    fun resolveDetailedMessage(error: ValidationError?): String? {
        return when (error) {
            is ValidationMatch.NotMatch -> {
                context.getString(R.string.bankDetailField_notMatch_matchToComplete_errorText)
            }

            else -> {
                resolveMessage(error)
            }
        }
    }

    /**
     * Unlike resolveMessage, Bigger and Lower failures give null here.
     */
    fun resolveFallbackMessage(error: ValidationError?): String? {
        return when (error) {
            is StringLengthValidator.LengthValidationFailure.NotEquals -> {
                context.getString(R.string.bankDetailField_exactLength_errorText)
            }

            is ValidationMatch.Empty -> {
                context.getString(R.string.bankDetailField_RequiredFieldError_errorText)
            }

            else -> null
        }
    }
}
