package app.repository

import app.result.DataResult
import com.belrano.data.models.garrevex.GarreVexData
import datasource.DashboardSource

/**
 * Dashboard info of the signed-in user, fetched once and kept until the cache is cleared.
 */
class InfoRepositoryImpl(
    private val dashboardSource: DashboardSource,
) : InfoRepository {

    private var cache: List<GarreVexData>? = null

    override fun clearCache() {
        cache = null
    }

    override fun refresh() = clearCache()

    override suspend fun getDashboardInfo(): DataResult<List<GarreVexData>> {
        cache?.let { return DataResult.Success(it) }
        return dashboardSource.fetchDashboard().also { result ->
            if (result is DataResult.Success) cache = result.value
        }
    }
}
