/*
 * Converts between dp and whole pixels using the density of the current composition.
 */
package app.ui.resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun dpToPx(dp: Dp): Int = with(LocalDensity.current) { dp.roundToPx() }

@Composable
fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }
