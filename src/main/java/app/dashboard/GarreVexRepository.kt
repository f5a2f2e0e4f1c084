package app.dashboard

import com.belrano.data.models.garrevex.GarreVexData

/**
 * Holds the dashboard data last loaded, and the US states among it.
 */
interface GarreVexRepository {
    val dashboardData: List<GarreVexData>?
    val usStates: List<GarreVexData>
    fun setData(list: List<GarreVexData>)
    fun clear()
}
