package app.selriren

import app.core.common.TextSource
import app.core.common.TextSource.TextResource
import app.core.common.ofResource
import validation2.ActivationStyle

/**
 * The constructor is private, so only the nested classes below can extend this class.
 */
abstract class BaseActivationMessage private constructor(
        style: ActivationStyle?,
        private val input: String?
) {

    /**
     * This default is set before subclass init blocks run. Subclasses can read it through
     * getMessageInternal and then replace it.
     */
    private var message: TextSource? = when (style) {
        ActivationStyle.PATTERN -> ofResource(validation2.R.string.validation_choose_pin_value)
        ActivationStyle.EMPTY -> ofResource(validation2.R.string.validation_required)
        else -> null
    }

    fun getMessage(): TextSource? = message

    protected fun getMessageInternal(): TextSource? = message

    protected fun setMessage(message: TextSource?) {
        this.message = message
    }

    /**
     * For PATTERN, null input counts as length 0. Input of 3 characters and input of 4 both give
     * the choose-PIN message; "required" is left to EMPTY.
     */
    open class LegacyActivationMessage(style: ActivationStyle?, input: String?) : BaseActivationMessage(style, input) {
        init {
            setMessage(
                    when (style) {
                        ActivationStyle.PATTERN -> {
                            // Fewer than four characters still asks for the four digits
                            if ((input?.length ?: 0) < 4) {
                                TextResource(validation2.R.string.validation_choose_pin_value)
                            } else {
                                ofResource(validation2.R.string.validation_choose_pin_value)
                            }
                        }
                        ActivationStyle.EMPTY -> ofResource(validation2.R.string.validation_required)
                        else -> null
                    }
            )
        }
    }

    /**
     * Differs from the legacy rule only for PATTERN, of any length. There it shows the expiry-date
     * error, not the choose-PIN message.
     */
    class ActivationMessage(style: ActivationStyle?, input: String?) : BaseActivationMessage(style, input) {
        init {
            setMessage(
                    when (style) {
                        ActivationStyle.PATTERN -> {
                            if ((input?.length ?: 0) < 4) {
                                TextResource(validation2.R.string.err_valid_exp_date)
                            } else {
                                TextResource(validation2.R.string.err_valid_exp_date)
                            }
                        }
                        // Keeps the message chosen by the base class
                        ActivationStyle.EMPTY -> getMessageInternal()
                        else -> null
                    }
            )
        }
    }

    companion object

}
