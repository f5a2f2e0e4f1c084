/*
 * Feeds ErrorMapper the three kinds of ErrorCause, built from real OkHttp requests and Retrofit
 * error responses, and checks the BVError fields and report flag it returns. The tests cover a
 * slug error body with code 667 or 666, a 666 body that cannot be parsed, a login failure whose
 * request body holds the email, and failures with no response at all.
 */
package app.errors

import app.crashreport.ErrorReporter
import com.belrano.data.network.errors.BVError
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ErrorMapperTest {

    /**
     * With a no-op reporter, the tests rely on the returned report flag rather than on reporter
     * calls.
     */
    private val mapper = ErrorMapper(object : ErrorReporter {
        override fun clear() = Unit
        override fun logMessage(str: String) = Unit
        override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
    })

    /**
     * A body turns the request into a JSON POST. Without a body it stays a GET, which is the
     * method the network case expects.
     */
    private fun request(path: String, body: String? = null) = Request.Builder()
        .url("http://127.0.0.1/api/$path")
        .apply { if (body != null) post(body.toRequestBody("application/json".toMediaType())) }
        .build()

    /**
     * Retrofit's Response.error rejects codes below 400, so every code used here is 400 or above.
     */
    private fun errorResponse(request: Request, code: Int, body: String): Response<Any> =
        Response.error(
            body.toResponseBody("application/json".toMediaType()),
            okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(code).message("error").build(),
        )

    @Test
    fun slugErrorsAreMappedFromTheBodyAndOnlyTheLoggedInOneIsReported() {
        val request = request("v3/user/u/products")
        val loggedIn = mapper.map(ErrorMapper.ErrorCause.UnsuccessfulResponse(
            request, errorResponse(request, 667, """{"message":"No company","code":667}""")))
        assertEquals(667, loggedIn.bvError.httpCode)
        assertEquals("No company", loggedIn.bvError.error)
        // A parsed 667 body keeps its code and message and is reported, while the parsed 666 "User
        // is logged out" body below is not reported.
        assertTrue(loggedIn.report)

        val loggedOut = mapper.map(ErrorMapper.ErrorCause.UnsuccessfulResponse(
            request, errorResponse(request, 666, """{"message":"User is logged out","code":666}""")))
        assertEquals(666, loggedOut.bvError.httpCode)
        assertFalse(loggedOut.report)
    }

    @Test
    fun unreadableSlugBodyFallsBackToTheGenericMapping() {
        val request = request("v3/user/u/products")
        val mapped = mapper.map(ErrorMapper.ErrorCause.UnsuccessfulResponse(
            request, errorResponse(request, 666, "not json")))
        assertEquals(666, mapped.bvError.httpCode)
        assertEquals("products", mapped.bvError.endPoint)
        // The same 666 code is reported when the body cannot be parsed. Suppressing the report
        // depends on reading the body, not on the code alone. endPoint is the last path segment.
        assertTrue(mapped.report)
    }

    @Test
    fun loginErrorsCarryTheEmailOfTheRequest() {
        val request = request("v3/auth/login",
            """{"email":"alex@acme.example","password":"x","tm_session_id":"t"}""")
        val mapped = mapper.map(ErrorMapper.ErrorCause.UnsuccessfulResponse(
            request, errorResponse(request, 400, """{"reason":"bad"}""")))
        // The email is read from the JSON body of the request, not from the response. data keeps
        // the raw response body unchanged.
        assertEquals("alex@acme.example", mapped.bvError.loginCredentialsEmail)
        assertEquals(400, mapped.bvError.httpCode)
        assertEquals("""{"reason":"bad"}""", mapped.bvError.data)
    }

    @Test
    fun failuresWithoutResponseMapByCause() {
        val request = request("v3/user/u/tasks")
        // With no response, the exception message becomes the error text and the method comes from
        // the request.
        val network = mapper.map(ErrorMapper.ErrorCause.NetworkException(request, IOException("timeout")))
        assertEquals("timeout", network.bvError.error)
        assertEquals("GET", network.bvError.method)
        val json = mapper.map(ErrorMapper.ErrorCause.JsonException(request, IllegalStateException("bad json")))
        assertEquals("tasks", json.bvError.endPoint)
        // endPoint is the last path segment, and api holds the full request URL.
        assertEquals("http://127.0.0.1/api/v3/user/u/tasks", json.bvError.api)
    }
}
