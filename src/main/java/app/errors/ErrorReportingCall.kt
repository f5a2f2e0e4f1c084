package app.errors

import app.error.ApiError
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A wrapper for [Call] that maps a failed call to a high level business error using [ErrorMapper].
 * Network and parsing failures are always reported; unsuccessful responses are reported
 * when the mapped [ReportableBVError] asks for it.
 * In case of a success, will return the call as was.
 */
class ErrorReportingCall<T>(
    private val networkErrorReporter: ErrorMapper,
    private val delegate: Call<T>,
) : Call<T> {
    /**
     * The clone is the bare delegate clone, so calls made through it are not wrapped and their
     * errors are not mapped or reported.
     */
    override fun clone(): Call<T> = delegate.clone()

    override fun enqueue(callback: Callback<T>) {
        delegate.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // Only a converted JsonParsingError is mapped as JsonException; every other
                // throwable counts as a network failure.
                val apiException = t.toServerError()
                val bvError = networkErrorReporter.map(
                    if (apiException is ApiError.JsonParsingError) {
                        ErrorMapper.ErrorCause.JsonException(request(), t)
                    } else {
                        ErrorMapper.ErrorCause.NetworkException(request(), t)
                    },
                ).bvError
                // Failures are reported whatever report flag the mapper returns.
                networkErrorReporter.report(bvError)
                // The wrapper, not the delegate, is handed back so callers see the same call they
                // enqueued.
                callback.onFailure(this@ErrorReportingCall, apiException)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    callback.onResponse(this@ErrorReportingCall, response)
                } else { // error handling
                    val reportableError = networkErrorReporter.map(ErrorMapper.ErrorCause.UnsuccessfulResponse(request(), response))
                    val bvError = reportableError.bvError
                    if (reportableError.report) {
                        networkErrorReporter.report(bvError)
                    }
                    // Unsuccessful responses never reach onResponse; the caller gets onFailure
                    // built from the mapped error.
                    callback.onFailure(this@ErrorReportingCall, ServerError.fromHttpError(bvError))
                }
            }
        })
    }

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    /**
     * Synchronous execution goes straight to the delegate, without mapping or reporting.
     */
    override fun execute(): Response<T> = delegate.execute()

    override fun timeout(): Timeout = delegate.timeout()
}
