package app.ui.modifiers

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Keeps a page clear of the system bars and the keyboard.
 */
fun Modifier.pageInsets(): Modifier = safeDrawingPadding()

/**
 * The horizontal margin of a page's content.
 */
fun Modifier.pagePadding(): Modifier = padding(horizontal = 16.dp)
