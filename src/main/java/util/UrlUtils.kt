package util

import java.net.MalformedURLException
import java.net.URL

object UrlUtils {
    /** The text as a URL, or null when it is not one. */
    fun toUrl(text: String): URL? = try {
        URL(text)
    } catch (e: MalformedURLException) {
        null
    }
}
