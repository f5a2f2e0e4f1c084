package app.support

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit

/**
 * Reads resources from composables in the units the widgets take.
 */
object StringResources {

    /** A dimension resource as a font size, so it follows the user's font scale. */
    @Composable
    fun textUnitResource(@DimenRes id: Int): TextUnit = with(LocalDensity.current) { dimensionResource(id).toSp() }
}
