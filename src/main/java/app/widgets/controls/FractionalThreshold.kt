package app.widgets.controls

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ThresholdConfig
import androidx.compose.ui.unit.Density
import androidx.compose.ui.util.lerp

/**
 * Specifies that the component crosses the threshold once it has
 * been shifted by some fraction of total distance between its initial
 * and target bounds.
 *
 * @param fraction The coefficient of how many times the component
 * should move to reach the threshold.
 */
@OptIn(ExperimentalMaterialApi::class)
class FractionalThreshold(private val fraction: Float) : ThresholdConfig {
    /**
     * For example, a fraction of 0.5 between 0 and 200 gives 100.
     */
    override fun Density.computeThreshold(fromValue: Float, toValue: Float) =
        lerp(fromValue, toValue, fraction)

    override fun equals(other: Any?): Boolean {
        if (other !is FractionalThreshold) return false
        // compareTo makes NaN equal itself and keeps 0.0 and -0.0 apart, matching Float.hashCode.
        return fraction.compareTo(other.fraction) == 0
    }

    override fun hashCode(): Int = fraction.hashCode()

    override fun toString(): String = "FractionalThreshold(fraction=$fraction)"
}
