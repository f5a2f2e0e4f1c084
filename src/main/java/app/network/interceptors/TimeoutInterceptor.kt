package app.network.interceptors

import app.errors.ConnectionTimeoutResolver
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Applies the remotely configured timeout of the request's endpoint to connect, read and write;
 * a request with no configured timeout keeps the client's.
 */
class TimeoutInterceptor(
    private val connectionTimeoutResolver: ConnectionTimeoutResolver
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val timeoutMillis = connectionTimeoutResolver.resolveTimeout(request)?.toInt()
            ?: return chain.proceed(request)
        return chain
            .withConnectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .withReadTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .withWriteTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .proceed(request)
    }
}
