/*
 * Holds fixed dp sizes in nested objects, grouped by use. Several groups repeat a value:
 * itemPadding, Spacing.medium, Spacing.column and Spacing.buttonPadding are all 12.dp.
 */
package theme

import androidx.compose.ui.unit.dp

/**
 * Sizes shared by the chat screens.
 */
object Dimensions {
    val itemPadding = 12.dp

    object Border {
        val width = 1.dp
    }

    object Collapsed {
        val size = 0.dp
    }

    object Corner {
        val radius = 8.dp
    }

    object IconSize {
        val small = 16.dp
    }

    object Padding {
        val medium = 16.dp
    }

    object Radius {
        val button = 24.dp
    }

    object Spacing {
        val small = 8.dp
        val medium = 12.dp
        val standard = 16.dp
        val column = 12.dp
        val actionBarItems = 24.dp
        val buttonPadding = 12.dp
    }
}
