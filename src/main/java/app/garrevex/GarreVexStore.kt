/*
 * Keeps the latest GarreVexData list in memory, indexed by each item's group; usStates reads the
 * us_states group and is empty when that group is absent.
 */
package app.garrevex

import app.dashboard.GarreVexRepository
import com.belrano.data.models.garrevex.GarreVexData

class GarreVexStore : GarreVexRepository {

  companion object {
    private const val US_STATES_KEY = "us_states"
  }

  override var dashboardData: List<GarreVexData>? = null
    private set
  private val dataByState = mutableMapOf<String, List<GarreVexData>>()

  override val usStates: List<GarreVexData>
    get() = dataByState[US_STATES_KEY].orEmpty()

  override fun clear() {
    dashboardData = null
    dataByState.clear()
  }

  override fun setData(list: List<GarreVexData>) {
    dashboardData = list

    dataByState.clear()
    // Items with a null group go under the empty-string key, and the clear above makes each call
    // replace the index rather than merge into it.
    dataByState.putAll(
      dashboardData?.groupBy { it.group ?: "" } ?: emptyMap()
    )
  }

}
