package reward

import android.content.Context

import com.belrano.app.R
import com.belrano.app.data.model.generalvalidations.AmountErrorType

/**
 * A formatter that converts AmountErrorType into appropriate error messages using the app context.
 *
 * @property context The Android context used to access string resources
 */
class AmountErrorMessages(private val context: Context) : AmountErrorFormatter {
    
    /**
     * Formats an AmountErrorType into a user-friendly error message.
     *
     * @param amountErrorType The error type to format
     * @return A formatted error message string, or null for any other error type
     */
    override fun formatError(amountErrorType: AmountErrorType): String? {
        // Only the max and min limit errors have text; every other error type yields null, so the
        // caller gets no message for it.
        return when (amountErrorType) {
            is AmountErrorType.AboveMaxValue -> 
                context.getString(R.string.transfer_amount_validation_above_max_error)
                
            is AmountErrorType.BelowMinValue -> 
                context.getString(R.string.transfer_amount_validation_below_min_error)
                
            else -> null
        }
    }
}
