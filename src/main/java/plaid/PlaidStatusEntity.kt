/*
 * Holds a nullable status, failure code and item id; originalItemId is required but private.
 */
package plaid

data class PlaidStatusEntity(
    val status: PlaidStatusCode?,
    val failStatus: ErrorCode?,
    val itemId: String?,
    private val originalItemId: String,
)
