package Ik

import java.net.URI
import java.net.URISyntaxException

/**
 * Parses the text as a URI; null for null text or text that is not a valid URI.
 */
fun String?.toUriOrNull(): URI? = this?.let {
    try {
        URI(it)
    } catch (e: URISyntaxException) {
        null
    }
}
