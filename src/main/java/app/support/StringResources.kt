package app.support

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Reads resources from composables in the units the widgets take.
 */
object StringResources {

    /** A dimension resource as a font size, so it follows the user's font scale. */
    @Composable
    fun textUnitResource(@DimenRes id: Int): TextUnit = with(LocalDensity.current) { dimensionResource(id).toSp() }

    @Composable
    fun string(@StringRes id: Int): String = stringResource(id)

    @Composable
    fun dimen(@DimenRes id: Int): Dp = dimensionResource(id)

    @Composable
    fun painter(@DrawableRes id: Int): Painter = painterResource(id)
}
