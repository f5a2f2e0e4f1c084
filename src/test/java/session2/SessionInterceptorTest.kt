/*
 * Checks that SessionInterceptor restarts its SessionTimer after a 200 response but not after a
 * 666 one. It does this by counting restart calls from an OkHttp client that sends each request to
 * a BankServer started for the test and stopped after it.
 */
package session2

import bankserver.BankServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class SessionInterceptorTest {

    private val server = BankServer.start(0)
    private var restarts = 0
    private val client = OkHttpClient.Builder()
        .addInterceptor(SessionInterceptor(object : SessionTimer {
            override fun start() = Unit
            override fun restart() { restarts++ }
        }))
        .build()

    @After
    fun stop() = server.stop()

    private fun get(path: String) =
        client.newCall(Request.Builder().url(server.url + path).build()).execute().use { it.code }

    @Test
    fun onlySuccessfulResponsesRestartTheSessionTimer() {
        assertEquals(200, get("v3/anonymous/flags/get_active_flags"))
        assertEquals(1, restarts)
        assertEquals(666, get("v3/company/c/user/u/products/"))
        assertEquals(1, restarts)
    }
}
