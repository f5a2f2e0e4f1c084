/*
 * Joins text pieces into one styled CharSequence, making bold only the pieces marked isBold.
 */
package app.capture2

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

class SpannableTextBuilder : TextBuilder {

    /**
     * Items are added in argument order; no items give an empty result.
     */
    override fun join(vararg appendables: TextBuilder.AppendableItem): CharSequence {
        return SpannableStringBuilder().apply {
            appendables.forEach {
                when (it.isBold) {
                    true -> builderAppendBold(it.value)
                    false -> append(it.value)
                }
            }
        }
    }
}

/**
 * SPAN_INCLUSIVE_EXCLUSIVE makes text added later right after the bold piece plain, so the next
 * plain item is not bolded.
 */
private fun SpannableStringBuilder.builderAppendBold(text: CharSequence)
    = append(
        text,
        StyleSpan(Typeface.BOLD),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
