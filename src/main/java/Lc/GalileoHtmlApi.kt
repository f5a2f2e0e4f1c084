/*
 * Sends a multipart POST to whatever URL the caller passes and returns the unparsed HTML response
 * as a Call that the caller must execute or enqueue.
 */
package Lc

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Url
import kotlin.jvm.JvmSuppressWildcards

interface GalileoHtmlApi {
    @Headers("accept: text/html", "Connection: keep-alive", "Referer: app.example")
    @Multipart
    @POST
    @JvmSuppressWildcards
    fun sendGalileoRequest(
        @Url url: String,
        @PartMap galileoRequestBody: Map<String, RequestBody>
    ): Call<ResponseBody>
}
