/*
 * Builds a new URL on each read from a fixed HTTPS host constant and port 443.
 */
package app.net

import java.net.URL

class ConnectivityProbe {

    companion object {
        private const val CLOUDFLARE_DNS_HOSTNAME = "https://8.8.8.8"
        private const val HTTPS_PORT_INT = 443
    }

    val probeUrl: URL
        get() {
            return URL("$CLOUDFLARE_DNS_HOSTNAME:$HTTPS_PORT_INT")
        }
}
