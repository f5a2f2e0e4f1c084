/*
 * Throwable carrying a Plaid poller error message plus its error metadata.
 */
package exceptions

import plaid.PlaidErrorMetadata

data class PlaidPollerException(
    private val error: String,
    val metaData: PlaidErrorMetadata
) : Throwable(error)
