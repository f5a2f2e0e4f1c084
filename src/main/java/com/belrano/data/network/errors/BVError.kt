/*
 * Carries a failure as a RuntimeException whose message is the error text, along with optional
 * request, response and trace details, and can flatten its exposed fields into a map. The
 * companion factories each build one from a different source: a bare Throwable, an OkHttp Request,
 * a Retrofit Response, or a mix of these. Factories built from a request take the endpoint, method
 * and URL from that request. Factories built from a response take the URL from the raw response's
 * request, plus the status code and error body. Only fromLoginRequest reads the request body, to
 * pull out an email.
 */
package com.belrano.data.network.errors

import app.util.lastNonEmpty
import auth.model.LoginRequest
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import okhttp3.Request
import okio.Buffer
import retrofit2.Response
import java.io.IOException

data class BVError(
    @SerializedName("error") @Expose val error: String,
    @SerializedName("stackTrace") val stackTrace: String? = null,
    @SerializedName("endPointUrl") @Expose val endPoint: String? = null,
    @SerializedName("methodUrl") @Expose val method: String? = null,
    @SerializedName("apiUrl") @Expose val api: String? = null,
    @SerializedName("statusCode") @Expose val httpCode: Int? = null,
    @SerializedName("data") @Expose val data: String? = null,
    @SerializedName("bvTraceId") @Expose val bvTraceId: String? = null,
    @SerializedName("login_credentials_email") @Expose val loginCredentialsEmail: String? = null,
) : RuntimeException(error) {

    /** Map of all exposed attributes, with null values replaced by empty strings */
    fun toMap(): Map<String, Any> {
        // With an untyped Map type, Gson reads numbers back as Double, so an httpCode of 404
        // appears as 404.0 in the map.
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // serializeNulls keeps every exposed key even when its value is null. The Expose filter
        // drops stackTrace and the fields inherited from RuntimeException.
        return GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create().run {
            fromJson<Map<String, Any>>(toJson(this@BVError), type)
                .mapValues { (_, value) -> value ?: "" }
        }
    }

    companion object {
        fun fromException(error: Throwable, data: String? = null) = BVError(
            error = error.message.orEmpty(),
            stackTrace = error.stackTraceToString(),
            data = data
        )

        fun fromHttpFailure(request: Request, error: Throwable) = BVError(
            error = error.message.orEmpty(),
            endPoint = request.url.encodedPathSegments.lastNonEmpty(),
            method = request.method,
            api = request.url.toString()
        )

        fun fromLoginRequest(
            errorRequest: Request?,
            errorResponse: Response<*>?,
            errorThrowable: Throwable?,
            errorData: String? = null
        ): BVError {
            // The first non-null source wins. A response gives its toString even when a throwable
            // is also passed, and with all three null the text is empty.
            val error = errorResponse?.toString() ?: errorThrowable?.message ?: errorData ?: ""
            val endPoint = errorRequest?.url?.encodedPathSegments?.lastNonEmpty()
            val method = errorRequest?.method
            // api is taken from the raw response's request, not from errorRequest.
            val api = errorResponse?.raw()?.request?.url?.toString()
            val httpCode = errorResponse?.code()
            // string() reads the whole error body, and an OkHttp response body can be read only
            // once.
            val data = errorResponse?.errorBody()?.string()
            // Null when the request has no bv-trace-id header.
            val bvTraceId = errorRequest?.header("bv-trace-id")
            // Reads the email from the login request body
            val loginCredentialsEmail = errorRequest?.let {
                try {
                    // The body of the copy is written into an in-memory buffer so its bytes can be
                    // parsed as a LoginRequest. A request without a body leaves the buffer empty,
                    // Gson then returns null, and the email is null.
                    val copy = it.newBuilder().build()
                    val buffer = Buffer()
                    copy.body?.writeTo(buffer)
                    val request = Gson().fromJson(buffer.readUtf8(), LoginRequest::class.java)
                    request?.email
                } catch (error: IOException) {
                    null
                }
            }
            return BVError(
                error = error,
                stackTrace = errorThrowable?.stackTraceToString(),
                endPoint = endPoint,
                method = method,
                api = api,
                httpCode = httpCode,
                data = data,
                bvTraceId = bvTraceId,
                loginCredentialsEmail = loginCredentialsEmail
            )
        }

        /**
         * Same response-derived fields as fromLoginRequest, without a stack trace, trace id or
         * email.
         */
        fun fromHttpUnsuccessfulResponse(request: Request?, response: Response<*>?) = BVError(
            error = response?.toString().orEmpty(),
            endPoint = request?.url?.encodedPathSegments?.lastNonEmpty(),
            method = request?.method,
            api = response?.raw()?.request?.url?.toString(),
            httpCode = response?.code(),
            data = response?.errorBody()?.string()
        )

        /**
         * Gives the same result as fromException for the same arguments.
         */
        fun fromSalesForceFailure(error: Throwable, data: String? = null): BVError = BVError(
            error = error.message.orEmpty(),
            stackTrace = error.stackTraceToString(),
            data = data
        )

        fun fromInternationalPayment(
            request: Request?,
            response: Response<*>?,
            throwable: Throwable?,
            data: String? = null
        ): BVError {
            // Same precedence as in fromLoginRequest. The data argument only feeds the message,
            // while the data field holds the error body.
            val error = response?.toString() ?: throwable?.message ?: data ?: ""
            val endPoint = request?.url?.encodedPathSegments?.lastNonEmpty()
            val method = request?.method
            val api = response?.raw()?.request?.url?.toString()
            val httpCode = response?.code()
            val errorBody = response?.errorBody()?.string()
            return BVError(
                error = error,
                endPoint = endPoint,
                method = method,
                api = api,
                httpCode = httpCode,
                data = errorBody
            )
        }

        fun fromRemoteConfigException(error: Throwable, data: String? = null): BVError = BVError(
            error = error.message.orEmpty(),
            stackTrace = error.stackTraceToString(),
            data = data
        )

        fun fromSerializerReadWriteFailure(error: Throwable, data: String? = null): BVError = BVError(
            error = error.message.orEmpty(),
            stackTrace = error.stackTraceToString(),
            data = data
        )

        /**
         * Unlike fromHttpFailure, this keeps the stack trace, and it tolerates a null request.
         */
        fun fromJsonParseError(request: Request?, error: Throwable): BVError = BVError(
            error = error.message.orEmpty(),
            stackTrace = error.stackTraceToString(),
            endPoint = request?.url?.encodedPathSegments?.lastNonEmpty(),
            method = request?.method,
            api = request?.url?.toString()
        )

        /**
         * The status code and data come from the SlugEmptyError itself, through code and toJson,
         * not from a response.
         */
        fun fromMissingSlugError(request: Request?, error: SlugEmptyError) = BVError(
            error = error.message,
            endPoint = request?.url?.encodedPathSegments?.lastNonEmpty(),
            method = request?.method,
            api = request?.url.toString(),
            httpCode = error.code,
            data = error.toJson()
        )
    }
}
