/*
 * Shows a phone field that accepts up to ten digits and displays them as (123) 456-7890 while the
 * stored value stays raw digits. PhoneNumberEditText hands EditText a digit filter, a length cap
 * and PhoneNumberVisualTransformation. On each change the transformation builds the masked string
 * and a PhoneOffsetMapping, which translates cursor positions between raw and masked text by
 * counting digits.
 */
package app.icon

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import app.core.common.TextSource
import app.input.filter.TextFilter
import app.widgets.input.TrailingIcon
import kotlin.math.min

@Composable
fun PhoneNumberEditText(
    modifier: Modifier = Modifier,
    testKey: String,
    hint: TextSource,
    color: Color = Color.Transparent,
    error: String? = null,
    value: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    trailingIcon: IconSpec? = null,
    onTextChange: (String) -> Unit,
    onFocusChange: (Boolean, String) -> Unit = { _, _ -> }
) {
    val filters = arrayListOf<TextFilter>(TextFilter.DigitsFilter)
    EditText(
        modifier = modifier,
        tag = testKey,
        text = value,
        maxLines = 1,
        maxLength = 10,
        label = hint,
        backgroundColor = color,
        onValueChange = onTextChange,
        onFocusChange = onFocusChange,
        errorText = error,
        visualTransformation = PhoneNumberVisualTransformation(),
        filters = filters,
        keyboardOptions = keyboardOptions,
        trailingIcon = when (trailingIcon) {
            is IconSpec.CustomIcon -> TrailingIcon.Custom(trailingIcon.icon)
            is IconSpec.DefaultIcon -> TrailingIcon.Clear()
            // A null spec shows no trailing icon, while DefaultIcon becomes a clear button.
            null -> null
        }
    )
}

private class PhoneNumberVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        var trimmed = text.text
            .filter { it.isDigit() }
            .take(10)

        val formattedText = when {
            // For example, "12" stays "12", "123" becomes "(123) " with an empty tail, and
            // "1234567" becomes "(123) 456-7".
            trimmed.length < 3 -> trimmed
            trimmed.length <= 6 -> "(${trimmed.substring(0, 3)}) ${trimmed.substring(3)}"
            else -> "(${trimmed.substring(0, 3)}) ${trimmed.substring(3, 6)}-${
                trimmed.substring(
                    6
                )
            }"
        }

        return TransformedText(
            text = AnnotatedString(formattedText),
            offsetMapping = PhoneOffsetMapping(text.text, formattedText, trimmed)
        )
    }

    companion object

    private class PhoneOffsetMapping(
        private val originalText: String,
        private val formattedText: String,
        private val digitsOnly: String
    ) : OffsetMapping {
        /**
         * Counts the digits left of the masked offset, then walks the raw text to just after that
         * many digits. For example, offset 7 in "(123) 456-7" covers 4 digits, so it maps to 4 in
         * "1234567".
         */
        override fun transformedToOriginal(offset: Int): Int {
            val digitCount = (0 until min(offset, formattedText.length)).count { formattedText[it].isDigit() }
            if (digitCount == 0) return 0

            // Position right after the matching digit of the original text
            var seenDigits = 0
            for (index in originalText.indices) {
                if (originalText[index].isDigit() && ++seenDigits == digitCount) {
                    return index + 1
                }
            }

            // Not enough digits: position right after the last digit
            var lastDigitEnd = 0
            for (index in originalText.indices) {
                if (originalText[index].isDigit()) {
                    lastDigitEnd = index + 1
                }
            }
            // A raw text with no digits yields 0 here.
            return lastDigitEnd.coerceAtMost(originalText.length)
        }

        /**
         * Counts raw digits before the offset and adds the mask characters that precede that many
         * digits. For example, offset 4 in "1234567" gives 4 + 3 = 7 in "(123) 456-7", capped at
         * the masked length.
         */
        override fun originalToTransformed(offset: Int): Int {
            val digitCount = (0 until min(offset, originalText.length)).count { originalText[it].isDigit() }

            return when {
                digitCount == 0 -> 0
                // Below three digits no mask is drawn, so positions map one to one.
                digitsOnly.length < 3 -> digitCount
                digitCount <= 3 -> digitCount + 1 // Account for "("
                digitCount <= 6 -> digitCount + 3 // Account for "(" and ")" and " "
                else -> digitCount + 4 // Account for "(", ")", " ", and "-"
            }.coerceAtMost(formattedText.length)
        }
    }
}
