package ui.appbar

import app.core.common.TextSource
import androidx.compose.ui.graphics.Color as Color2
import androidx.compose.ui.unit.TextUnit as ColorRef

sealed class ActionBarItem {
    data class IconButton(val key: Int, val color: Color2, val icon: Int, val onClick: () -> Unit): ActionBarItem()
    data class TextButton(val key: Int, val text: TextSource, val onClick: () -> Unit, val textColor: Color2?, val textSize: ColorRef): ActionBarItem()
    /**
     * Two keys: one for the bar button, one for its menu.
     */
    data class Dropdown(val actionBarButtonKey: Int, val dropDownKey: Int, val color: Color2, val icon: Int, val items: List<*>): ActionBarItem()

}
