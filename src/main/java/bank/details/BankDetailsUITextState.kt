/*
 * Pairs a bank details text field's current input with its optional error.
 */
package bank.details

data class BankDetailsUITextState(
    val error: String?,
    val input: String?,
)
