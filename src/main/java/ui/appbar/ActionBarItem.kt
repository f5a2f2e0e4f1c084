/*
 * Describes the three kinds of action bar entry: an icon button, a text button and a dropdown,
 * each as immutable data holding its click callback or dropdown items.
 */
package ui.appbar

import app.core.common.TextSource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

sealed class ActionBarItem {
    data class IconButton(val key: Int, val color: Color, val icon: Int, val onClick: () -> Unit): ActionBarItem()
    data class TextButton(val key: Int, val text: TextSource, val onClick: () -> Unit, val textColor: Color?, val textSize: TextUnit): ActionBarItem()
    data class Dropdown(val actionBarButtonKey: Int, val dropDownKey: Int, val color: Color, val icon: Int, val items: List<*>): ActionBarItem()

}
