/*
 * Describes a text button: its label, an alignment that defaults to start, a text size and a click
 * callback.
 */
package app.widgets

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

data class ActionButton(
    val text: String,
    val alignment: TextAlign = TextAlign.Start,
    val textSize: TextUnit,
    val onClick: () -> Unit
)
