package icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** A vector icon always takes the given tint. */
fun iconTint(defaultColor: Color, icon: ImageVector): Color = defaultColor
