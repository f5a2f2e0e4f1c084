/*
 * Picks a URL by isForDebug and tests a response for thank-you.
 */
package galileo

import retrofit2.Response

interface AgservPinService {
    fun url(isForDebug: Boolean): String

    fun isThankYou(galileoResponse: Response<String>): Boolean
}
