/*
 * Declares the Retrofit GET endpoint that returns the dashboard's GarreVexData list.
 */
package dashboard

import retrofit2.http.GET
import com.belrano.data.models.garrevex.GarreVexData

interface DashboardApi {
    @GET("v3/user/{user_slug}/info/dashboard")
    suspend fun fetchGarreVex(): List<GarreVexData>
}
