/*
 * Turns a classified failure into an ApiException. Each companion factory builds a private
 * ServerError from a message, an optional BvNetworkError and a cause, then converts it at once
 * through toServerError. HTTP errors are refined by status code, and 4xx bodies by probing their
 * text for known markers before parsing them with Gson into a specific error type. An exception
 * thrown while building falls back to UnknownApiError, so the factories return an error object
 * instead.
 */
package app.errors

import app.error.ApiError
import app.error.ApiException
import app.logging.DebugLog
import com.belrano.data.network.errors.AddEditPayeeError
import com.belrano.data.network.errors.ApiErrorCode
import com.belrano.data.network.errors.BvNetworkError
import com.belrano.data.network.errors.DuplicatePaymentError
import com.belrano.data.network.errors.InvalidPageError
import com.belrano.data.network.errors.LoginError
import com.belrano.data.network.errors.MFAVerificationError
import com.belrano.data.network.errors.PaymentAmountTooHighError
import com.belrano.data.network.errors.UserAlreadyHasAccessError
import com.belrano.data.network.errors.UserEmailAlreadyExistsError
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.IOException

class ServerError private constructor(
    private val message: String?,
    private val error: BvNetworkError?,
    private val type: ErrorType,
    private val cause: Throwable?
) {
    enum class ErrorType { NETWORK, HTTP, PARSING_JSON, UNEXPECTED }

    /**
     * 428 is checked first so it wins over the 4xx range; a null httpCode matches neither case and
     * becomes HttpError. Example: 404 goes to buildApiError, 500 to HttpError.
     */
    private fun buildHttpError(): ApiException {
        return when {
            error?.httpCode == 428 -> MFAVerificationError()
            error?.httpCode in 400..499 -> buildApiError()
            else -> ApiError.HttpError(error?.httpCode, error?.data)
        }
    }

    /**
     * The prefix is added only when the cause's stack trace text mentions OnResponse, ignoring
     * case; otherwise the result is just the message.
     */
    private fun buildParsingError(): ApiException {
        val result = (if (cause?.stackTraceToString()?.contains("OnResponse", ignoreCase = true) == true) "Parsing Response failed cus: " else "") + message

        return ApiError.JsonParsingError(result, cause)
    }

    /**
     * Reified T gives Gson the target class; malformed JSON or a type mismatch is logged and
     * yields null, so the caller moves on to its next check.
     */
    private inline fun <reified T> String.parseErrorBody(): T? {
        return try {
            Gson().fromJson(this, T::class.java)
        } catch (e: Exception) {
            DebugLog.errorBanner("Failed getErrorBodyAs", e)
            null
        }
    }

    /**
     * Checks run in a fixed order and the first match returns. Cheap substring probes guard each
     * Gson parse, and a parsed object is returned only if its own field confirms the match. A null
     * body or no match gives UnknownApiError built from the error field.
     */
    private fun buildApiError(): ApiException {
        error?.data?.let { errorData ->
            if (errorData.contains("MFAVerificationAPI")) {
                errorData.parseErrorBody<MFAVerificationError>()?.let {
                    if (it.feature == "MFAVerificationAPI") return it
                }
            }

            if (errorData.contains("reason") && errorData.contains("mobile")) {
                errorData.parseErrorBody<LoginError>()?.let { if (it.isValid) return it }
            }

            if (errorData.contains("detail") && errorData.contains("Invalid page")) {
                errorData.parseErrorBody<InvalidPageError>()?.let {
                    if (it.details?.contains("Invalid page") == true) return it
                }
            }

            // Error codes are matched by the serialized name of each ApiErrorCode constant
            ApiErrorCode.values().map {
                (it.javaClass.getField(it.name).annotations.firstOrNull() as SerializedName).value
            }.firstOrNull { errorData.contains(it) }?.let {
                // This requires every ApiErrorCode constant's first annotation to be
                // SerializedName, or the cast throws and toServerError falls back. A failed parse
                // continues to the marker checks below.
                errorData.parseErrorBody<AddEditPayeeError>()?.let { return it }
            }

            // These markers need no parsing and return shared INSTANCE objects.
            if (errorData.contains("Duplicate Payment")) {
                return DuplicatePaymentError.INSTANCE
            }

            if (errorData.contains("Payment amount too high")) {
                return PaymentAmountTooHighError.INSTANCE
            }

            if (errorData.contains("email_exists")) {
                return UserEmailAlreadyExistsError.INSTANCE
            }

            if (errorData.contains("already_has_access")) {
                return UserAlreadyHasAccessError.INSTANCE
            }
        }

        return ApiError.UnknownApiError(error?.error)
    }

    /**
     * The catch covers failures while building, such as the reflection in buildApiError, and keeps
     * the original message and cause.
     */
    fun toServerError(): ApiException {
        return try {
            when (type) {
                ErrorType.HTTP -> buildHttpError()
                ErrorType.NETWORK -> ApiError.NetworkError(message, cause)
                ErrorType.UNEXPECTED -> ApiError.UnknownApiError(message, cause)
                ErrorType.PARSING_JSON -> buildParsingError()
            }
        } catch (e: Exception) {
            DebugLog.errorBanner("Failed build server error ", e)
            ApiError.UnknownApiError(message, cause)
        }
    }

    /**
     * Only the HTTP factory keeps the BvNetworkError and passes no cause; the others keep the
     * throwable as cause.
     */
    companion object ServerErrorFactory {
        fun fromHttpError(bvError: BvNetworkError): ApiException {
            // For example, httpCode 404 with message "Not Found" gives "404 Not Found".
            return ServerError(
                "${bvError.httpCode} ${bvError.message}",
                bvError,
                ErrorType.HTTP,
                null
            ).toServerError()
        }

        fun fromNetworkError(exception: IOException): ApiException {
            return ServerError(
                exception.message,
                null,
                ErrorType.NETWORK,
                exception
            ).toServerError()
        }

        fun fromParsingError(exception: Throwable): ApiException {
            return ServerError(
                exception.message,
                null,
                ErrorType.PARSING_JSON,
                exception
            ).toServerError()
        }

        fun fromUnexpectedError(exception: Throwable): ApiException {
            return ServerError(
                exception.message,
                null,
                ErrorType.UNEXPECTED,
                exception
            ).toServerError()
        }
    }
}
