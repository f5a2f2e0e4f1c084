package app.jalrarel.state

import com.belrano.app.R
import validation2.ActivationStyle

// Base class for an RPPS input: its text and the error message resource for its validation result
sealed class RppsStateText(
    style: ActivationStyle?,
    val text: String
) {
    // Default error message, which subclasses may replace
    var textResId: Int? = when (style) {
        ActivationStyle.PATTERN -> R.string.paybills_edit_rpps_pattern_error
        ActivationStyle.EMPTY -> R.string.paybills_edit_rpps_empty_input_error
        else -> null
    }
        /**
         * Only subclasses may override the default message, and only from their init blocks.
         */
        protected set

    /**
     * Called during subclass init, after the base initializer has run, so it returns the base
     * default: the EMPTY message, the base PATTERN message, or null.
     */
    protected fun getTextResIdOrDefault(): Int? = textResId

    // Uses its own message for PATTERN
    open class PatternRppsStateText(style: ActivationStyle?, text: String) : RppsStateText(style, text) {
        /**
         * Runs after the base property initializer, so this assignment replaces the default.
         */
        init {
            textResId = if (style == ActivationStyle.PATTERN) {
                R.string.paybills_rpps_pattern_error
            } else {
                getTextResIdOrDefault()
            }
        }
    }

    // Uses its own messages for NOT_MATCH and PATTERN
    class NotMatchRppsStateText(style: ActivationStyle?, text: String) : RppsStateText(style, text) {
        init {
            textResId = when (style) {
                ActivationStyle.NOT_MATCH -> R.string.paybills_edit_rpps_not_match_error
                ActivationStyle.PATTERN -> R.string.paybills_rpps_pattern_error
                else -> getTextResIdOrDefault()
            }
        }
    }

    // Uses its own message for PATTERN
    class EmptyRppsStateText(style: ActivationStyle?, text: String) : RppsStateText(style, text) {
        init {
            textResId = if (style == ActivationStyle.PATTERN) {
                R.string.paybills_confirm_rpps_state_pattern_fail
            } else {
                getTextResIdOrDefault()
            }
        }
    }
}
