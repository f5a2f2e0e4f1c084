package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

object ThemeShapes {
    val shapes = Shapes(
        small = RoundedCornerShape(Dimensions.Corner.radius),
        medium = RoundedCornerShape(Dimensions.Corner.radius),
        large = RoundedCornerShape(Dimensions.Corner.radius),
    )
}

/** The text style of the chat content: the theme's body text in its content color. */
@Composable
fun themeContentStyle(): TextStyle =
    MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onBackground)
