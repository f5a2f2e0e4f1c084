/*
 * Looks up a per-endpoint connection timeout in remote config for an OkHttp request. It returns
 * null when there is no timeout config or no entry matches.
 */
package app.errors

import com.belrano.data.models.coneectiontimeout.ConnectionTimeoutData
import okhttp3.Request
import app.remoteconfig.timeouts.BvRemoteConfig
import app.util.isNotNullOrEmpty

class ConnectionTimeoutResolver(
    private val bvRemoteConfig: BvRemoteConfig,
) {
    fun resolveTimeout(request: Request): Long? {
        return bvRemoteConfig.connectionTimeout?.let { data -> findEndpointTimeout(request, data) }
    }

    private fun findEndpointTimeout(request: Request, data: ConnectionTimeoutData): Long? {
        val path = request.url.toUrl().path
        val method = request.method
        return data.endPoints
            ?.filter { it.endPoint.isNotNullOrEmpty() }
            ?.firstOrNull { path.startsWith(it.endPoint.orEmpty(), ignoreCase = true) && it.method.equals(method, ignoreCase = true) }
            ?.resolveDurationMills()
            ?.toLong()
    }
}
