/*
 * Holds the outcome of a link attempt. It is a token with metadata on success, a set of exit
 * fields given as strings, or an unknown error with nothing attached.
 */
package plaid

sealed class LinkResult2 {
    data class Success(val token: String, val plaidMetadata: PlaidMetadata) : LinkResult2()
    data object UnknownError : LinkResult2()
    data class Exit(
        val errorDisplayMessage: String,
        val status: String,
        val statusCode: String,
        val error: String,
        val errorType: String,
        val requestId: String,
        val bankName: String,
        val providerId: String,
        val linkSessionId: String,
    ) : LinkResult2()
}
