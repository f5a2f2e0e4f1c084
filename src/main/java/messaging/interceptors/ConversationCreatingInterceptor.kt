/*
 * Retries message and file sends that fail because their conversation does not exist yet. For a
 * POST whose path ends in "message" or "file", a 403 response is closed and the conversation id is
 * read from the fourth path segment. The conversation is then created synchronously and the
 * original request is sent once more. A failed creation is passed to handleResult instead of
 * retrying.
 */
package messaging.interceptors

import service.ConversationEntryService
import parser.ConversationIdParser
import kotlinx.coroutines.runBlocking
import com.salesforce.android.smi.common.api.Result
import network.client.AbstractRequestInterceptor
import java.io.IOException
import java.net.HttpURLConnection
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An Interceptor to create the conversation for the user.
 */
class ConversationCreatingInterceptor internal constructor(
    private val restService: ConversationEntryService
) : AbstractRequestInterceptor() {
    companion object ConversationInterceptorFactory {
        private val logTag = ConversationCreatingInterceptor::class.java.name

        fun create(restService: ConversationEntryService): ConversationCreatingInterceptor {
            return ConversationCreatingInterceptor(restService)
        }
    }

    private val logger = Logger.getLogger(logTag)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        val code = response.code()
        // Only a 403 starts the create-and-retry path; every other status, success or error, is
        // returned unchanged.
        if (code == HttpURLConnection.HTTP_FORBIDDEN) {
            // Close out the reponse before making another attempt.
            response.close()
            logger.log(Level.INFO, "Auto-creating conversation due to send message statusCode: $code")
            // getOrNull(3) takes the fourth path segment and yields null on shorter paths; when no
            // id comes out, the let block is skipped and the request is still retried without
            // creating anything.
            ConversationIdParser.parseOrNull(response.request().url().pathSegments().getOrNull(3))?.let { conversationId ->
                val result = runBlocking { restService.createConversation(conversationId) }
                if (result is Result.Success) {
                    // The conversation exists now, so retry below.
                    return@let
                }
                return handleResult(result, request)
            }

            // Retry the original request
            response = chain.proceed(request)
        }
        return response
    }

    override fun shouldIntercept(request: Request): Boolean {
        val urlPathSegments = request.url().pathSegments()
        val lastSegment = urlPathSegments.last()
        return when (lastSegment) {
            "message", "file" -> {
                request.method() == "POST"
            }
            else -> false
        }
    }
}
