/*
 * Retrofit suspend endpoints for push MFA: one asks whether the factor named by the factor_sid
 * query parameter is verified, and the other creates an access token.
 */
package app.mfa2

import retrofit2.http.POST
import retrofit2.http.Query
import com.belrano.data.models.twiliomfa.MFAAccessTokenData
import com.belrano.data.models.twiliomfa.MFAFactorVerificationData

interface MfaApi {
    @POST("v3/company/{dda_company_slug}/user/{user_slug}/mfa_push/is_factor_verified/")
    suspend fun isFactorVerified(@Query("factor_sid") factorSid: String): MFAFactorVerificationData

    @POST("v3/company/{dda_company_slug}/user/{user_slug}/mfa_push/create_access_token/")
    suspend fun createAccessToken(): MFAAccessTokenData
}
