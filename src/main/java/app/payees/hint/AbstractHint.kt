/*
 * Chooses a hint text resource from an activation style, leaving null for any style other than
 * PATTERN and EMPTY.
 */
package app.payees.hint

import app.core.common.TextSource
import app.core.common.ofResource
import com.belrano.app.R
import validation2.ActivationStyle

sealed class AbstractHint private constructor(
    style : ActivationStyle?,
    private val title: String,
) {
    /**
     * Base value for each style. InitialHint's init runs after this and swaps PATTERN for the
     * example text, which the protected setter allows.
     */
    var hint: TextSource? = when (style) {
        ActivationStyle.PATTERN -> R.string.account_letters_numbers.ofResource()
        ActivationStyle.EMPTY -> R.string.account_email_subtitle.ofResource()
        else -> null
    }
        protected set

    class InitialHint(style: ActivationStyle?, title: String) : AbstractHint(style, title) {
        init {
            hint = when (style) {
                ActivationStyle.PATTERN -> R.string.account_letters_numbers_example.ofResource()
                ActivationStyle.EMPTY -> R.string.account_email_subtitle.ofResource()
                else -> null
            }
        }
    }
}
