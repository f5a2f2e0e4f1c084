/*
 * Holds an institution's name and identifier, both as plain strings.
 */
package plaid

data class PlaidInstitution(
    val institutionName: String,
    val institutionId: String,
)
