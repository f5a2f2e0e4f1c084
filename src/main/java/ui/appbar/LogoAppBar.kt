/*
 * Draws a transparent, flat, centered app bar with a back button that calls onBack, and the shared
 * logo lambda as its title.
 */
package ui.appbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.locals.Palette
import app.widgets.button.drawBackButton

@Composable
fun LogoAppBar(
    onBack: () -> Unit,
) {

    CenterTopAppBar(
        navigationIcon = {
            drawBackButton("", Palette.appBarContent(), onBack)
        },

        title = LogoAppBarSingletons.lambda1,
        containerColor = Color.Transparent,
        elevation = 0.dp
    )
}
