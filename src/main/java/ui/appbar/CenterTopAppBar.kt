/*
 * Builds a Material TopAppBar whose content is one full-size Box with three children placed by
 * alignment: the navigation icon at the start, the title at the center and the actions at the end.
 * Each child is aligned inside the Box on its own, so none takes width from the others.
 */
package ui.appbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A top app bar whose title sits in the middle of the bar, whatever the width of the navigation
 * icon and the actions.
 */
@Composable
fun CenterTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = CenterTopAppBarSingletons.lambda1,
    containerColor: Color = MaterialTheme.colors.primarySurface,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
) {
    TopAppBar(modifier = modifier, backgroundColor = containerColor, elevation = elevation) {
        // fillMaxSize gives the Box the bar's whole content area, so Center means the middle of
        // the bar.
        Box(Modifier.fillMaxSize()) {
            Row(Modifier.align(Alignment.CenterStart)) { navigationIcon?.invoke() }
            Box(Modifier.align(Alignment.Center)) { title() }
            // actions runs as the Row's content, which gives it the RowScope it needs.
            Row(Modifier.align(Alignment.CenterEnd), content = actions)
        }
    }
}
