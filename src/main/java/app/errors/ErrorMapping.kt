/*
 * Converts any Throwable into an ApiException by choosing a ServerError factory from its runtime
 * type; anything that is not HTTP, parsing or IO goes to the unexpected-error path.
 */
package app.errors

import app.error.ApiException
import com.belrano.data.network.errors.BvNetworkError
import com.google.gson.JsonParseException
import java.io.IOException
import retrofit2.HttpException

fun Throwable.toServerError(): ApiException {
    return when (this) {
        is HttpException -> {
            // Null-safe calls pass a null request or response on when the HTTP response is
            // unavailable.
            val response = response()
            val raw = response?.raw()
            ServerError.fromHttpError(BvNetworkError.fromHttpUnsuccessfulResponse(raw?.request, response))
        }
        is JsonParseException, is NumberFormatException -> {
            ServerError.fromParsingError(this)
        }
        is IOException -> ServerError.fromNetworkError(this)
        else -> ServerError.fromUnexpectedError(this)
    }
}
