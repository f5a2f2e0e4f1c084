/*
 * Pairs a public token with the link metadata that goes with it.
 */
package plaid

data class PlaidSyncEntity(
    val publicToken: String,
    val metadata: PlaidMetadata,
)
