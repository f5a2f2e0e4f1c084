/*
 * Shows the text with the currency symbol prepended, keeping spans and paragraph styles; cursor
 * offsets are translated by a mapping built from the original and prefixed lengths.
 */
package app.money.format

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PrefixVisualTransformation(
    private val currencySymbol: String = "",
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val original = text.text
        val output = currencySymbol + original

        return TransformedText(AnnotatedString(output, text.spanStyles, text.paragraphStyles), PrefixOffsetMapping(original.length, output.length))
    }
}
