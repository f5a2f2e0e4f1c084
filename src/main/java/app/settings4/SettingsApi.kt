/*
 * Declares Retrofit endpoints for reading and updating a user's settings: spend-limit utilization
 * for one account, shipping preference, terms, SMS marketing authorization and the settings
 * themselves. Each call is a suspend function, so Retrofit returns the parsed body or throws on
 * failure, and the two POST calls return Unit.
 */
package app.settings4

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import com.belrano.data.models.settings.LimitUtilizationData
import com.belrano.data.models.settings.SMSMarketingAuthorizationRequestBody
import com.belrano.data.models.settings.SetShippingAddressRequestBody
import com.belrano.data.models.settings.SettingsData
import com.belrano.data.models.settings.TermsData

interface SettingsApi {

    /**
     * The account argument fills the {account} segment of the path.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/auth_control/{account}/get_spend_limit_utilization/")
    suspend fun getSpendLimitUtilization(@Path("account") account: String): LimitUtilizationData

    @POST("v3/company/{dda_company_slug}/user/{user_slug}/settings/set_shipping_preference")
    suspend fun setShippingPreference(@Body body: SetShippingAddressRequestBody)

    @GET("v3/company/{dda_company_slug}/user/{user_slug}/terms/")
    suspend fun getTerms(): TermsData

    /**
     * Unlike the company-scoped routes above, this route and getSettings are keyed only by the
     * user slug.
     */
    @POST("v3/user/{user_slug}/settings/set_sms_marketing_authorization/")
    suspend fun setSmsMarketingAuthorization(@Body body: SMSMarketingAuthorizationRequestBody)

    @GET("v3/user/{user_slug}/settings")
    suspend fun getSettings(): SettingsData
}
