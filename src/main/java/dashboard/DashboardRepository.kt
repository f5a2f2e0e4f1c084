/*
 * Fetches the dashboard list through DashboardApi on the IO dispatcher and wraps the outcome in a
 * DataResult through safeCall.
 */
package dashboard

import com.belrano.data.models.garrevex.GarreVexData
import app.result.DataResult
import app.result.safeCall
import datasource.DashboardSource
import app.dispatch.DispatcherProvider

class DashboardRepository(
    private val api: DashboardApi,
    private val dispatcher: DispatcherProvider
) : DashboardSource {

    override suspend fun fetchDashboard(): DataResult<List<GarreVexData>> = safeCall(dispatcher.io) {
        api.fetchGarreVex()
    }
}
