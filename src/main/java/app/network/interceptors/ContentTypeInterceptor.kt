/*
 * OkHttp interceptor that rebuilds each request with one Content-Type header; header() replaces
 * any value already set instead of adding a second one.
 */
package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the Content-Type header of every request to [contentType].
 */
class ContentTypeInterceptor(private val contentType: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header(CONTENT_TYPE, contentType)
                .build()
        )

    private companion object {
        const val CONTENT_TYPE = "Content-Type"
    }
}
