/*
 * Holds the amount for the money input, already converted to dollars, together with its error
 * text; either may be null.
 */
package app.banking.ui

data class MoneyInputUIState(val amount:Double?, val error:String?)
