/*
 * Maps validation errors and the default link key to localized strings read from Android resources
 * through the given Context.
 */
package app.payment4

import android.content.Context
import app.session.KeyFormatter
import app.util.formatCents
import app.validation.LongRangeValidator
import com.belrano.app.R
import validation.ValidationError
import validation.ValidationMatch

class ResourceProvider(private val context: Context) : KeyFormatter {

    /**
     * Only ValidationMatch.Empty produces a message here, and null or any other error returns
     * null.
     */
    override fun formatKey(error: ValidationError?): String? {
        return when (error) {
            ValidationMatch.Empty -> context.getString(R.string.empty_amount_message)
            else -> null
        }
    }

    /**
     * Reads the resource again on every call, so nothing is cached.
     */
    override fun getDefaultKey(): String {
        return context.getString(R.string.default_link_amount)
    }

    /**
     * Handles Empty, below-threshold and above-threshold errors. The above-threshold message
     * inserts expectedMaxAmount after formatting it with formatCents, and any other error returns
     * null.
     */
    override fun formatValue(error: ValidationError?): String? {
        return when (error) {
            ValidationMatch.Empty -> context.getString(R.string.empty_amount_message)
            is LongRangeValidator.LongRangeError.BellowThreshold -> context.getString(R.string.min_amount)
            is LongRangeValidator.LongRangeError.AboveThreshold -> context.getString(R.string.max_amount, formatCents(error.expectedMaxAmount))
            else -> null
        }
    }

}
