/*
 * Sealed choice of content: image with text, plain text, or nothing; each text carries a font
 * size.
 */
package app.card.offer

import androidx.compose.ui.unit.TextUnit

sealed class TextContent {
    data class ImageText(val image:Int, val text:String, val fontSize:TextUnit):TextContent()
    data class Text(val text:String, val fontSize:TextUnit):TextContent()
    data object None:TextContent()
}
