/*
 * Retrofit declarations for push-token registration and revocation under the user, and for reading
 * and updating that user's alert settings under a company.
 */
package data.settings

import com.belrano.data.models.notifications.AlertSettingsData
import com.belrano.data.models.notifications.RegisterTokenRequestData
import com.belrano.data.models.notifications.RevokeTokeRequestData
import com.belrano.data.models.notifications.UpdateAlertSettingsRequestData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface NotificationsApi {
    @POST("v3/user/{user_slug}/notifications/register_token/")
    suspend fun registerToken(@Body body: RegisterTokenRequestData)

    @POST("v3/user/{user_slug}/notifications/revoke_token/")
    suspend fun revokeToken(@Body body: RevokeTokeRequestData)

    /**
     * Unlike the token calls, the alert-settings paths carry a company slug as well as a user
     * slug.
     */
    @GET("v3/company/{dda_company_slug}/user/{user_slug}/alert_settings/")
    suspend fun getAlertSettings(): List<AlertSettingsData>

    /**
     * Posts the changed settings as the body and returns Unit, so a completed call is the only
     * sign of success.
     */
    @POST("v3/company/{dda_company_slug}/user/{user_slug}/alert_settings/update/")
    suspend fun updateAlertSettings(@Body body: UpdateAlertSettingsRequestData)
}
