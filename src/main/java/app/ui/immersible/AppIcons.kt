package app.ui.immersible

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons of the immersible screens' top bar.
 */
object AppIcons {
    val Run: ImageVector get() = Icons.Filled.Close
}
