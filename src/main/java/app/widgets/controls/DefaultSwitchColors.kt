/*
 * Supplies the Compose Material switch with colours chosen from eight fixed values by its checked
 * and enabled flags. Thumb and track each map the four combinations of those two flags to their
 * own colour. The result is wrapped through rememberUpdatedState, so the returned State follows
 * the latest colour across recompositions. Equality and hashing cover all eight colours, so two
 * instances built with the same colours compare equal and hash alike.
 */
package app.widgets.controls

import androidx.compose.material.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

private class DefaultSwitchColors(
    private val checkedEnabledThumb: Color,
    private val checkedEnabledTrack: Color,
    private val uncheckedEnabledThumb: Color,
    private val uncheckedEnabledTrack: Color,
    private val checkedDisabledThumb: Color,
    private val checkedDisabledTrack: Color,
    private val uncheckedDisabledThumb: Color,
    private val uncheckedDisabledTrack: Color,
) : SwitchColors {

    @Composable
    override fun thumbColor(enabled: Boolean, checked: Boolean): State<Color> {
        // Checked is tested first, then enabled; for example, a checked but disabled switch gets
        // checkedDisabledThumb.
        return rememberUpdatedState(if (checked) {
            if (enabled) checkedEnabledThumb
            else checkedDisabledThumb
        } else {
            if (enabled) uncheckedEnabledThumb
            else uncheckedDisabledThumb
        })
    }

    @Composable
    override fun trackColor(enabled: Boolean, checked: Boolean): State<Color> {
        // Same choice as the thumb, over the four track colours; an unchecked, enabled switch gets
        // uncheckedEnabledTrack.
        return rememberUpdatedState(if (checked) {
            if (enabled) checkedEnabledTrack
            else checkedDisabledTrack
        } else {
            if (enabled) uncheckedEnabledTrack
            else uncheckedDisabledTrack
        })
    }

    /**
     * Equal only for the same runtime class with all eight colours matching; the checks run in a
     * different order from the constructor but cover every field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DefaultSwitchColors

        if (checkedEnabledThumb != other.checkedEnabledThumb) return false
        if (checkedEnabledTrack != other.checkedEnabledTrack) return false
        if (checkedDisabledThumb != other.checkedDisabledThumb) return false
        if (checkedDisabledTrack != other.checkedDisabledTrack) return false
        if (uncheckedEnabledThumb != other.uncheckedEnabledThumb) return false
        if (uncheckedEnabledTrack != other.uncheckedEnabledTrack) return false
        if (uncheckedDisabledThumb != other.uncheckedDisabledThumb) return false
        if (uncheckedDisabledTrack != other.uncheckedDisabledTrack) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the eight colour hashes in constructor order, multiplying by 31 at each step, so
        // equal instances always produce the same hash.
        var result = checkedEnabledThumb.hashCode()
        result = 31 * result + checkedEnabledTrack.hashCode()
        result = 31 * result + uncheckedEnabledThumb.hashCode()
        result = 31 * result + uncheckedEnabledTrack.hashCode()
        result = 31 * result + checkedDisabledThumb.hashCode()
        result = 31 * result + checkedDisabledTrack.hashCode()
        result = 31 * result + uncheckedDisabledThumb.hashCode()
        result = 31 * result + uncheckedDisabledTrack.hashCode()
        return result
    }
}
