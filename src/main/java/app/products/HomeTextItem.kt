/*
 * Holds a piece of text with its colour and size. It compares, hashes and prints by all three
 * fields, the way a data class would.
 */
package app.products

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

class HomeTextItem(
    val text: String,
    val color: Color,
    val size: TextUnit,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeTextItem) return false

        if (text != other.text) return false
        if (color != other.color) return false
        if (size != other.size) return false

        return true
    }

    /**
     * Fields are folded in with a factor of 31 in the same order equals checks them. Items that
     * are equal under equals therefore always get the same hash.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "HomeTextItem(text=$text, color=$color, size=$size)"
    }
}
