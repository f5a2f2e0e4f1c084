/*
 * Holds per-item vertical alignment and an optional title font weight for menu rows.
 */
package app.list

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

data class MenuItemStyle(
    val alignment: Alignment.Vertical = Alignment.CenterVertically,
    val titleFontWeight: FontWeight? = null
)
