/*
 * Retrofit declarations for two GET endpoints, each returning the currently active feature flags
 * as a name-to-boolean map.
 */
package app.featureflags3

import retrofit2.http.GET

interface FeatureFlagsApi {
    @GET("v3/company/{dda_company_slug}/user/{user_slug}/feature_flags/get_all_active_flags/")
    suspend fun getAllActiveFlags(): Map<String, Boolean>

    @GET("v3/anonymous/flags/get_active_flags")
    suspend fun getAnonymousActiveFlags(): Map<String, Boolean>
}
