/*
 * Adds shared headers to each outgoing OkHttp request and keeps cookies in step with a per-slug
 * credential store. Before the call it saves any current token from the token fetcher and any
 * stored "td_" slug cookie into the cookie jar, then adds fixed headers, a trace id, a CSRF header
 * and an optional location header. After the call it looks for a Set-Cookie header naming the slug
 * cookie and saves its name and value back to the credential store.
 */
package app.auth.interceptor

import app.biometric.password.CryptoRepository
import app.location2.LocationHeaderFactory
import app.slug.SlugData
import app.util.onNotEmpty
import app.waf2.WafTokenFetcher
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.UUID

class AuthHeadersInterceptor(
    private val cookieJar: CookieJar,
    private val slugData: SlugData,
    private val userAuthDataStore: CryptoRepository,
    private val locationHeaderFactory: LocationHeaderFactory,
    private val wafTokenFetcher: WafTokenFetcher,
) : Interceptor {

    /**
     * runBlocking holds the OkHttp calling thread until the suspend token lookup and the request
     * both finish.
     */
    override fun intercept(chain: Interceptor.Chain): Response = runBlocking {
        val request = chain.request()
        val slug = slugData.slugOrEmpty()
        // The cookies are read before the saves below, so this list does not contain the cookies
        // those saves add.
        val cookies = cookieJar.loadForRequest(request.url)
        wafTokenFetcher.currentToken().onNotEmpty { saveCookieFrom(request, "aws-waf-token", this) }
        val requestBuilder = request.newBuilder()
            .addHeader("Connection", "keep-alive")
            .addHeader(
                "Referer",
                "https://mobile.app.example/api/dashboard",
            )
        // A trace id already set by the caller is kept, and a fresh UUID is added only when the
        // header is missing or empty.
        if (request.header("bv-trace-id").isNullOrEmpty())
            requestBuilder.addHeader("bv-trace-id", UUID.randomUUID().toString())
        cookies.find { it.name == "csrftoken" }?.value?.also {
            requestBuilder.addHeader("x-csrftoken", it)
        }
        locationHeaderFactory.checkLocationStatus().apply {
            if (isEnabled()) requestBuilder.addHeader("Location-Header", getLabel())
        }
        // For slug "abc" the name is "td_abc"; an empty slug gives null, which skips both the
        // stored-cookie save and the response capture.
        val cookieName = slug.takeUnless { it.isEmpty() }?.let { "td_$it" }
        cookieName?.let {
            userAuthDataStore.fetchCookieValue(it)?.let { cookie -> saveCookieFrom(request, it, cookie) }
        }
        // This method adds no Cookie header itself, so the cookies saved above reach the jar only.
        val response = chain.proceed(requestBuilder.build())
        // Store the "name=value" pair of the slug cookie the server sets in its response
        cookieName?.let { name ->
            val header = response.headers.find { it.first.equals("set-cookie", ignoreCase = true) && it.second.contains(name) }
                ?.second
                ?: return@runBlocking response
            // For "td_abc=xyz; Path=/" the pair is "td_abc=xyz", stored as name "td_abc", value
            // "xyz"; only the first "=" splits, so a value may contain "=".
            val value = header.split(";").firstOrNull() ?: return@runBlocking response
            value.takeIf { it.split("=", limit = 2).size == 2 }?.let { cookie ->
                userAuthDataStore.saveCredentials(cookie.split("=", limit = 2)[0], cookie.split("=", limit = 2)[1])
            }
        }
        // The response passes through unchanged whether or not a cookie was captured.
        response
    }

    /**
     * Builds a cookie for the request's host with no expiry set, which OkHttp treats as a session
     * cookie.
     */
    private fun saveCookieFrom(request: Request, name: String, value: String) {
        cookieJar.saveFromResponse(
            request.url, listOf(
                Cookie.Builder()
                    .domain(request.url.host)
                    .name(name)
                    .value(value)
                    .build()
            )
        )
    }
}
