/*
 * Converts a URL to its string form and back, passing null through unchanged.
 */
package app.serialization2

import java.net.URL

object UriConverter {

    @JvmStatic
    fun encode(url: URL?): String? = url?.toString()

    /**
     * The URL constructor throws MalformedURLException for a string it cannot parse.
     */
    @JvmStatic
    fun decode(value: String?): URL? = value?.let { URL(it) }
}
