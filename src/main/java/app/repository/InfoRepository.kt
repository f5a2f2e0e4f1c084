/*
 * Dashboard info with a cache that clearCache empties.
 */
package app.repository

import app.result.DataResult
import com.belrano.data.models.garrevex.GarreVexData
import repository.RefreshableRepository

interface InfoRepository : RefreshableRepository {
    fun clearCache()

    suspend fun getDashboardInfo(): DataResult<List<GarreVexData>>
}
