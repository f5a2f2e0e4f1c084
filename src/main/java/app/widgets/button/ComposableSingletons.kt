/*
 * Keeps two shared composable lambdas in one object so callers reuse the same instances: an icon
 * drawn at a given alpha, and empty row content.
 */
package app.widgets.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.R

object ComposableSingletons {
    /**
     * The Float goes straight to Modifier.alpha, so 0f hides the icon but keeps its layout space;
     * Color.Unspecified leaves the drawable's own colors untinted.
     */
    val drawIconContent: @Composable (Float) -> Unit = { alpha ->
        Icon(
            painter = painterResource(id = R.drawable.generic_dummy_content),
            contentDescription = "",
            modifier = Modifier.alpha(alpha),
            tint = Color.Unspecified
        )
    }

    val drawEmptyContent: @Composable RowScope.() -> Unit = { }
}
