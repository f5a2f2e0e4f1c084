/*
 * Retrofit endpoints for company selection: a POST that picks a child company under a primary user
 * slug, a GET that lists the user's companies as a paged response, and a POST that switches
 * company.
 */
package app.evvorio.company

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.slmc.CompanyData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SlmcApi {

    @POST("v3/slmc-user/{primary_slug}/choose_company")
    suspend fun chooseCompany(
        @Path("primary_slug") primarySlug: String,
        @Body body: HashMap<String, Any> // payload: {"child": "company_slug"}
    )

    @GET("v3/slmc-user/{user_slug}/companies")
    suspend fun getCompanies(): PagingResponse<CompanyData>

    @POST("v3/user/{user_slug}/switch_company")
    suspend fun switchCompany()

}
