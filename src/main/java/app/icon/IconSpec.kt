package app.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/**
 * Sealed class describing an icon that should be drawn by an element.
 *
 * Example:
 *
 *
 *     val icon = IconSpec.DefaultIcon()
 *
 */
sealed class IconSpec {

    /**
     * The element's default icon.
     */
    class DefaultIcon(
        val factory: (() -> Painter)? = null
    ): IconSpec()

    /**
     * A custom icon.
     */
    data class CustomIcon(
        val icon: @Composable () -> Unit
    ): IconSpec() {
        /**
         * Prints "Custom" rather than the class name; equals and hashCode still compare the icon
         * lambda as a data class does.
         */
        override fun toString(): String = "Custom(icon=$icon)"
    }
}
