/*
 * Declares the Retrofit endpoints for check deposits: polling an OCR result by request id,
 * submitting a deposit either as one JSON body or as a multipart upload of front and rear images
 * plus form fields, and reading the deposit amount limit. Every method suspends, so callers must
 * run it inside a coroutine.
 */
package app.depositcheck2

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import com.belrano.data.models.depositcheck.CheckOcrResultData
import com.belrano.data.models.depositcheck.DepositAmountLimitData
import com.belrano.data.models.depositcheck.DepositCheckData
import com.belrano.data.models.depositcheck.DepositCheckResultData
import kotlin.jvm.JvmSuppressWildcards
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface DepositCheckApi {

    @GET("v3/dda-user/{user_slug}/polling/check_deposit_mitek_results")
    suspend fun getCheckOcrResult(
        @Query("request_id") requestId: String
    ): CheckOcrResultData

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/check_deposit")
    suspend fun submitDepositCheck(@Body checkDeposit: DepositCheckData): DepositCheckResultData

    /**
     * JvmSuppressWildcards keeps the map's value type as plain RequestBody in the JVM signature,
     * so Retrofit can resolve a converter for each PartMap entry.
     */
    @Multipart
    @JvmSuppressWildcards
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/check_deposit_multi_part/")
    suspend fun submitMultiPartDepositCheck(
        @Part front: MultipartBody.Part,
        @Part rear: MultipartBody.Part,
        @PartMap partMap: Map<String, RequestBody?>
    ): DepositCheckResultData

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/check_deposit")
    suspend fun getDepositAmountLimit(): DepositAmountLimitData
}
