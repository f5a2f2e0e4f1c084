/*
 * Maps profile-form validation errors to display strings from Android string resources, and
 * implements DurationFormatter so the view model gets messages without holding a Context. Each
 * format method checks ValidationMatch.Empty first, then one or two specific failure types.
 * Anything else returns null, including a null error, and the field then shows no message.
 */
package app.issuecard.ui

import android.content.Context
import app.validation.BirthDateValidator
import app.validation.StringLengthValidator
import calendar.DurationFormatter
import validation.ValidationError
import validation.ValidationMatch

internal class AndroidProfileResources(private val context: Context) : DurationFormatter {
    override fun getEmptyLabel(): String = context.getString(R.string.cta_empty)

    override fun getAllDayLabel(): String = context.getString(R.string.vc_invite_button_label)

    /**
     * Used for the phone number field. Any length mismatch gives one fixed message that does not
     * include the expected length.
     */
    override fun formatDuration(it: ValidationError?): String? =
        when {
            it == ValidationMatch.Empty -> {
                context.getString(R.string.personal_details_form_phone_error_message)
            }

            it is StringLengthValidator.LengthValidationFailure.NotEquals -> {
                context.getString(R.string.personal_details_form_phone_invalid_message)
            }

            else -> null
        }

    override fun formatStart(it: ValidationError?): String? =
        when {
            it == ValidationMatch.Empty -> {
                context.getString(R.string.personal_details_form_phone_error_message)
            }

            it is BirthDateValidator.BirthDateError.BelowMinAge -> {
                // The minimum age is passed as the format argument, so with minAge 18 the message
                // is formatted with 18.
                context.getString(R.string.personal_details_form_birth_date_error_message, it.minAge)
            }

            it is BirthDateValidator.BirthDateError.AboveMaxAge -> {
                context.getString(R.string.invite_form_invalid_birth_date_message)
            }

            else -> null
        }

    override fun formatEnd(it: ValidationError?): String? =
        when {
            it == ValidationMatch.Empty -> {
                context.getString(R.string.personal_details_form_phone_error_message)
            }

            it is StringLengthValidator.LengthValidationFailure.NotEquals -> {
                // Used for the ssn field. Unlike the phone check, this message gets expectedLength
                // as its format argument.
                context.getString(R.string.personal_details_form_ssn_error_message, it.expectedLength)
            }

            else -> null
        }
}
