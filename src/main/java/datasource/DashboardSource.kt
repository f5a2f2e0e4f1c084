/*
 * Suspending fetch of dashboard items as a DataResult list.
 */
package datasource

import app.result.DataResult
import com.belrano.data.models.garrevex.GarreVexData

interface DashboardSource {
    suspend fun fetchDashboard(): DataResult<List<GarreVexData>>
}
