/*
 * Retrofit endpoint that downloads a file from a full URL as a raw response body.
 */
package download

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface FileApi {
    @GET
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody
}
