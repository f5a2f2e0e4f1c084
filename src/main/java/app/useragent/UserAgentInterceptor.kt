/*
 * Adds the cached User-Agent to each request passing through this OkHttp interceptor; addHeader
 * appends, so an existing User-Agent header stays alongside it.
 */
package app.useragent

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgentGenerator: UserAgentGenerator) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request().newBuilder().apply {
            addHeader("User-Agent", userAgentGenerator.userAgent)
        }.build().let {
            chain.proceed(it)
        }
    }
}
