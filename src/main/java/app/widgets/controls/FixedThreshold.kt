package app.widgets.controls

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ThresholdConfig
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.sign

/**
 * Specifies that the component crosses the threshold once it has
 * been shifted by the fixed value [offset] from its initial position.
 */
@OptIn(ExperimentalMaterialApi::class)
class FixedThreshold(private val offset: Dp) : ThresholdConfig {
    /**
     * Steps offset pixels from fromValue toward toValue. With 0 to -300 and 56px, the result is
     * -56; equal values give fromValue.
     */
    override fun Density.computeThreshold(fromValue: Float, toValue: Float) =
        fromValue + offset.toPx() * sign(toValue - fromValue)

    override fun equals(other: Any?): Boolean {
        if (other !is FixedThreshold) return false
        return offset == other.offset
    }

    override fun hashCode(): Int = offset.hashCode()

    override fun toString(): String = "FixedThreshold(offset=$offset)"
}
