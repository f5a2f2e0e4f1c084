/*
 * Registers the device before every request except the device, capability-registration and
 * token-revocation calls. Registration runs to completion and blocks the calling thread; only then
 * is the original request forwarded unchanged.
 */
package messaging.interceptors

import service.ConversationEntryService
import kotlinx.coroutines.runBlocking
import network.client.AbstractRequestInterceptor
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DeviceRegistrationInterceptor private constructor(
    private val restService: ConversationEntryService
) : AbstractRequestInterceptor() {
    companion object DeviceRegistrationInterceptorFactory {
        fun create(restService: ConversationEntryService): DeviceRegistrationInterceptor {
            return DeviceRegistrationInterceptor(restService)
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Locking on this interceptor lets one thread register at a time, so parallel requests
        // cannot run registrations concurrently.
        synchronized(this) {
            runBlocking { restService.registerDevice() }
        }
        return chain.proceed(chain.request())
    }

    // Device registration requests themselves are not intercepted.
    override fun shouldIntercept(request: Request): Boolean {
        val urlPathSegments = request.url().pathSegments()
        val lastSegment = urlPathSegments.last()
        return when (lastSegment) {
            "device", "registerDeviceCapabilities", "revokeToken" -> false
            else -> true
        }
    }
}
