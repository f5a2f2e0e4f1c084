/*
 * Retrofit declarations for the document and statement endpoints; the service keeps no state and
 * each suspend call is a single HTTP request. Document lists and credit card statements page by
 * offset and limit, bank statements by page and pageSize, and downloadFile fetches any absolute
 * URL as a raw body.
 */
package app.documents3

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.documents.BankStatementData
import com.belrano.data.models.documents.CreditCardStatementData
import com.belrano.data.models.documents.DocumentData
import com.belrano.data.models.documents.GenerateLetterResponseData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface DocumentService {
    @GET("v3/company/{dda_company_slug}/user/{user_slug}/document/static_documents/")
    suspend fun getStaticDocuments(): List<DocumentData>

    @GET("v3/company/{dda_company_slug}/user/{user_slug}/document/")
    suspend fun getDocuments(
        @Query("category__in") categoryIn: String? = null,
        @Query("category") category: String? = null,
        @Query("belrano_documents") belranoDocuments: Boolean? = null,
        @Query("your_documents") userDocuments: Boolean? = null,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int,
        @Query("ordering") ordering: String = "-created",
        @Query("sort") sort: String = "-created",
    ): PagingResponse<DocumentData>

    @GET
    suspend fun downloadFile(
        @Url fileUrl: String,
    ): ResponseBody

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @GET("/api/v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/deposit_account/get_belrano_bank_letter_pdf/")
    suspend fun getBankLetter(): GenerateLetterResponseData

    /**
     * Returning Response lets the caller read the status code; a non-2xx reply does not throw
     * here.
     */
    @POST("/api/v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/deposit_account/download_pdf/")
    suspend fun downloadDepositPdf(): Response<Unit>

    @GET("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/statements/")
    suspend fun getCreditCardStatements(
        @Query("account") slug: String,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int,
        @Query("ordering") ordering: String = "-end_date",
        @Query("sort") sort: String = "-end_date",
    ): PagingResponse<CreditCardStatementData>

    /**
     * Paging here is by page number (default 1) and pageSize, not by offset as in the other list
     * calls.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/bank_statement")
    suspend fun getBankStatements(
        @Query("account") slug: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int,
        @Query("ordering") ordering: String = "-date",
        @Query("sort") sort: String = "-date",
    ): PagingResponse<BankStatementData>
}
