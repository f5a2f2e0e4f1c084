package location

import com.belrano.data.models.location.LocationData
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the device location while started; [locationState] holds the last fix, or null.
 */
interface LocationMonitor {
    val locationState: StateFlow<LocationData?>
    fun start()
    fun stop()
}
