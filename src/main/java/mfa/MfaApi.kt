/*
 * Declares Retrofit suspend endpoints that fetch a user's MFA data, verify a submitted token, and
 * request that a new token be sent.
 */
package mfa

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import app.auth3.VerifyTokenRequest
import com.belrano.data.models.mfa.MFAData

interface MfaApi {
    @GET("v3/user/{user_slug}/mfa")
    suspend fun getMfaData(): MFAData

    @POST("v3/user/{user_slug}/mfa/verify_token")
    suspend fun verifyToken(@Body verifyToken: VerifyTokenRequest)

    @POST("v3/user/{user_slug}/mfa/send_token")
    suspend fun sendToken()
}
