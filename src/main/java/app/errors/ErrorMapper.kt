/*
 * Turns a failed network call, described by an ErrorCause, into a ReportableBVError that pairs a
 * BvNetworkError with a report flag, and forwards errors to the ErrorReporter. map tries three
 * steps in order and returns at the first hit. First it parses a slug error for certain HTTP
 * codes, then it picks a login or international mapping by URL, and otherwise it maps by the kind
 * of cause.
 */
package app.errors

import com.belrano.data.network.errors.BvNetworkError
import com.belrano.data.network.errors.SlugEmptyError
import app.crashreport.ErrorReporter
import app.logging.DebugLog
import okhttp3.Request
import retrofit2.Response

class ErrorMapper(
    private val bvCrashlytics: ErrorReporter,
) {
    /**
     * Describes different kind of error causing from the network call
     */
    sealed class ErrorCause {
        abstract val request: Request
        /**
         * Each subclass overrides only what it carries. The two exception causes leave response
         * null, and UnsuccessfulResponse leaves throwable null.
         */
        open val response: Response<*>? = null
        open val throwable: Throwable? = null

        data class JsonException(override val request: Request, override val throwable: Throwable) : ErrorCause()
        data class NetworkException(override val request: Request, override val throwable: Throwable) : ErrorCause()
        data class UnsuccessfulResponse(override val request: Request, override val response: Response<*>) : ErrorCause()
    }

    /**
     * Error endpoint identifiers and their characteristics.
     */
    enum class EndpointKind(val identifier: String) {
        INTERNATIONAL("/international/"),
        LOGIN("/login"),
    }

    fun map(errorCause: ErrorCause): ReportableBVError {
        // Only responses whose code is in the slug code set try slug parsing. If that parsing
        // yields null, the regular mapping below still runs.
        if (SlugEmptyError.ERRORS_CODE_SET.contains(errorCause.response?.code())) {
            parseSlugError(errorCause)?.let {
                DebugLog.logBanner("Slug empty error: $it")
                return it
            }
        }

        // Endpoints are checked in enum order, INTERNATIONAL before LOGIN, by substring match on
        // the full URL string, so a URL containing both identifiers maps as international.
        EndpointKind.entries.forEach {
            when (it) {
                EndpointKind.LOGIN -> {
                    if (errorCause.request.url.toString().contains(it.identifier)) {
                        return ReportableBVError(BvNetworkError.fromLoginRequest(errorCause.request, errorCause.response, errorCause.throwable), true)
                    }
                }
                EndpointKind.INTERNATIONAL -> {
                    if (errorCause.request.url.toString().contains(it.identifier)) {
                        return ReportableBVError(
                            BvNetworkError.fromInternationalPayment(
                                errorCause.request,
                                errorCause.response,
                                errorCause.throwable,
                            ),
                            true,
                        )
                    }
                }
            }
        }

        // This is the fallback when no endpoint identifier matches. Every non-slug result is
        // marked reportable.
        return ReportableBVError(errorCause.toBvError(), true)
    }

    /**
     * Reports the error to crashlytics.
     */
    fun report(bvError: BvNetworkError) {
        bvCrashlytics.reportNonFatalError(bvError)
    }

    private fun ErrorCause.toBvError(): BvNetworkError {
        val bvError = when (this) {
            is ErrorCause.UnsuccessfulResponse -> BvNetworkError.fromHttpUnsuccessfulResponse(request, response)
            is ErrorCause.NetworkException -> BvNetworkError.fromHttpFailure(request, throwable)
            is ErrorCause.JsonException -> BvNetworkError.fromJsonParseError(request, throwable)
        }

        return bvError
    }

    /**
     * Reads the error body as text and parses it as a slug error; the result is flagged for
     * reporting only when the parsed code is 667. It returns null when there is no response or
     * body, or when reading or parsing throws.
     */
    private fun parseSlugError(errorCause: ErrorCause): ReportableBVError? {
        try {
            errorCause.response?.errorBody()?.string()?.let {
                val errorResponse = SlugEmptyError.fromJson(it)
                return ReportableBVError(
                    BvNetworkError.fromMissingSlugError(errorCause.request, errorResponse),
                    errorResponse.code == 667,
                )
            }
        } catch (_: Exception) {
            // unreadable body: fall back to the regular mapping
        }

        return null
    }
}
