/*
 * Carries a finished address as plain strings, each defaulting to empty.
 */
package address

data class Address(
    val fullAddress: String = "",
    val aptOrSuite: String = "",
    val city: String = "",
    val state: String = "",
    val zip: String = "",
)
