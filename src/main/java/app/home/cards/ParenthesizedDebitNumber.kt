/*
 * Wraps the masked form of a debit card number in parentheses.
 */
package app.home.cards

import app.util.masked as maskedSuffix

internal object ParenthesizedDebitNumber : (String) -> String {
    override fun invoke(value: String): String = "(${value.maskedSuffix()})"
}
