/*
 * Holds one shared composable row-scoped lambda that draws nothing, for use as empty row content.
 */
package ui.appbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
internal object CenterTopAppBarSingletons {
    val lambda1: @Composable RowScope.() -> Unit =
        {
        }
}
