package app.money.format

import androidx.compose.ui.text.input.OffsetMapping

/** Offsets for a text shown behind a prefix of `transformedLength - originalLength` characters. */
internal class PrefixOffsetMapping(
    private val originalLength: Int,
    private val transformedLength: Int,
) : OffsetMapping {
    private val prefixLength = transformedLength - originalLength

    override fun originalToTransformed(offset: Int) = offset + prefixLength

    override fun transformedToOriginal(offset: Int) = (offset - prefixLength).coerceIn(0, originalLength)
}
