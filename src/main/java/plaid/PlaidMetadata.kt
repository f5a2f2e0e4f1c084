/*
 * Groups a link session id with its institution and its list of accounts.
 */
package plaid

data class PlaidMetadata(
    val linkSessionId: String,
    val institution: PlaidInstitution,
    val accounts: List<PlaidAccount>,
)
