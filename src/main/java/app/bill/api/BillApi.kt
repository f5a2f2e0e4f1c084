/*
 * Declares the Retrofit endpoints for bill invoices: a paged list, create, update, a single fetch,
 * OCR status for an invoice, and a multipart document upload. Each method suspends and returns the
 * parsed response body. Only invoice_slug is bound from an argument; the company and user path
 * segments have no parameter in these signatures.
 */
package app.bill.api

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.bill.BillData
import com.belrano.data.models.bill.OcrStatusData
import com.belrano.data.models.bill.UploadBillData
import com.belrano.data.models.bill.body.BillRequestBody
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface BillApi {

    /**
     * With no arguments this asks for page 1 of 20 from the unpaid table, ordered and sorted by
     * due date; a caller that sets only page and pageSize keeps the other three defaults.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/bill_invoice/")
    suspend fun getBills( @Query("ordering") ordering: String = "bill_due_date",
                          @Query("sort") sort: String = "bill_due_date",
                          @Query("table") table: String = "unpaid",
                          @Query("page") page: Int = 1,
                          @Query("pageSize") pageSize: Int = 20): PagingResponse<BillData>

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/bill_invoice/")
    suspend fun createBill(@Body billRequestBody: BillRequestBody): BillData

    /**
     * The method declares no return type, so Retrofit reads the status but drops any response
     * body.
     */
    @PATCH("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/bill_invoice/{invoice_slug}/")
    suspend fun updateBill(@Path("invoice_slug") billSlug: String, @Body billRequestBody: BillRequestBody)

    /**
     * The file and a plain-text category travel as separate multipart parts, and the path is keyed
     * only by the user slug.
     */
    @Multipart
    @POST("v3/user/{user_slug}/document/upload/")
    suspend fun uploadBillFile(@Part file: MultipartBody.Part,
                       @Part("category") category: RequestBody): UploadBillData

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/bill_ocr/{invoice_slug}/status/")
    suspend fun getOcrStatus(@Path("invoice_slug") billSlug: String): OcrStatusData

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/bill_invoice/{invoice_slug}")
    suspend fun getBill(@Path("invoice_slug") billSlug: String): BillData
}
