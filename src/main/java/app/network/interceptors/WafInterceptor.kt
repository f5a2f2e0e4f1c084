package app.network.interceptors

import app.sync2.ResultSource
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Passes the request id of every response that AWS WAF challenged or blocked to the relay.
 */
class WafInterceptor(private val wafCommunicationRelay: ResultSource) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.header(WAF_ACTION_HEADER) != null) {
            wafCommunicationRelay.setValue(response.header(REQUEST_ID_HEADER).orEmpty())
        }
        return response
    }

    private companion object {
        const val WAF_ACTION_HEADER = "x-amzn-waf-action"
        const val REQUEST_ID_HEADER = "x-amzn-requestid"
    }
}
