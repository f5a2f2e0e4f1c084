/*
 * Restarts the session timer after each successful HTTP response that passes through the OkHttp
 * chain, and leaves it untouched on failed responses.
 */
package session2

import okhttp3.Interceptor
import okhttp3.Response

class SessionInterceptor(

    private val sessionTimer: SessionTimer

) : Interceptor {

    override fun intercept(

        chain: Interceptor.Chain

    ): Response  {

        val response = chain.proceed(chain.request())

        if (response.isSuccessful) {

            sessionTimer.restart()
        }

        return response
    }
}
