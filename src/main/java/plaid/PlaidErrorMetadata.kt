/*
 * Pairs a flow type with an optional failure code, which is null by default.
 */
package plaid

data class PlaidErrorMetadata(
    val flowType: FlowType,
    val failStatus: ErrorCode? = null,
)
