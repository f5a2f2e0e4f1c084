/*
 * Holds replaceable composable lambdas for an expandable view's divider, title, top bar and
 * direction labels, with fixed-text defaults.
 */
package app.widgets.expandable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.locals.Palette

/**
 * These are plain vars in a process-wide object, not Compose state, so reassigning one affects
 * every later use and does not itself trigger recomposition.
 */
internal object ExpandableViewComposables {

    /**
     * Draws a 1 dp divider in the palette's divider color.
     */
    var iconLambda: @Composable () -> Unit = {
        Divider(
            color = Palette.dividerColor,
            thickness = 1.dp
        )
    }

    var titleLambda: @Composable () -> Unit = {
        Text("Expandable View")
    }

    /**
     * The title is read from titleLambda each time this runs, so replacing titleLambda also
     * changes this bar.
     */
    var buttonLambda: @Composable () -> Unit = {
        TopAppBar(
            title = titleLambda
        )
    }

    /**
     * The receiver limits these to lazy list items; only this one forces black text.
     */
    var topDirectionLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Top direction",
            modifier = Modifier.padding(vertical = 16.dp),
            color = Color.Black
        )
    }

    var bottomDirectionLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Bottom direction",
            modifier = Modifier.padding(vertical = 16.dp)
        )
    }

    var topZeroItemsLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Top direction zero items first appear",
            modifier = Modifier.padding(vertical = 16.dp),
        )
    }
}
