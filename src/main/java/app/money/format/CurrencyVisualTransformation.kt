/*
 * Shows raw digit text as a currency amount, taking the last two characters as the fraction and
 * grouping the rest with the default locale's separators. Output is sign, symbol, integer part,
 * decimal separator and fraction, keeping the input's span and paragraph styles.
 */
package app.money.format

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class CurrencyVisualTransformation(
    private val currencySymbol: String = "",
) : VisualTransformation {
    private val symbols = DecimalFormat().decimalFormatSymbols
    private val fractionDigits = 2

    override fun filter(text: AnnotatedString): TransformedText {
        val thousandsSeparator = symbols.groupingSeparator
        val decimalSeparator = symbols.decimalSeparator
        val zero = symbols.zeroDigit

        val inputText = text.text
        val isNegative = inputText.contains("-")
        // The first character is dropped as the sign, e.g. "-1234567" with symbol "$" and comma
        // grouping yields "-$12,345.67".
        val value = if (isNegative) inputText.substring(1) else inputText
        // Group the integer digits in threes counted from the right
        var intPart = value.dropLast(fractionDigits).trim().reversed().chunked(3).joinToString(thousandsSeparator.toString()).reversed().trim()
        // With two or fewer characters no integer digits remain, so a single zero digit is shown.
        if (intPart.isEmpty()) intPart = zero.toString()

        var fractionPart = value.takeLast(fractionDigits)
        if (fractionPart.length != fractionDigits) {
            // Left-pads short fractions with zero digits, so input "5" displays as "0.05" with a
            // period separator.
            fractionPart = Array(fractionDigits - fractionPart.length) { zero }.joinToString("") + fractionPart
        }

        val output = buildString {
            if (isNegative) append("-")
            append(currencySymbol)
            append(intPart)
            append(decimalSeparator)
            append(fractionPart)
        }

        val numericOffsetTranslator = CurrencyOffsetMapping(
            inputText.length,
            output.length
        )

        return TransformedText(AnnotatedString(output, text.spanStyles, text.paragraphStyles), numericOffsetTranslator)
    }

    private class CurrencyOffsetMapping(
        private val originalLength: Int,
        private val transformedLength: Int,
    ) : OffsetMapping {
        override fun originalToTransformed(offset: Int) = transformedLength //TODO: Should be calculated with formatting

        override fun transformedToOriginal(offset: Int) = originalLength //TODO: Should be calculated with formatting
    }
}
