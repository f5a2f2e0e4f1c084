/*
 * Holds one account's id, mask, name, type and subtype, all as strings.
 */
package plaid

data class PlaidAccount(
    val id: String,
    val mask: String,
    val name: String,
    val subtype: String,
    val type: String,
)
