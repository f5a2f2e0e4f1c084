/*
 * One suspending call that yields a token string inside a DataResult.
 */
package app.fcm

import app.result.DataResult

interface FcmTokenRetriever {
    suspend fun fetchToken(): DataResult<String>
}
