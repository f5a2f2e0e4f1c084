/*
 * Wraps the masked form of a credit card number in parentheses.
 */
package app.home.cards

import app.util.masked as maskedSuffix

internal object ParenthesizedCreditNumber : (String) -> String {
    override fun invoke(value: String): String = "(${value.maskedSuffix()})"
}
