/*
 * Rows of the payment review grid. text defaults to empty and only Header, Data and Footer
 * override it, so SummaryItem and Separator report an empty string; SummaryItem keeps its content
 * in labeledTextData.
 */
package app.payment.review

import androidx.compose.ui.text.style.TextAlign
import app.listitem.LabeledTextData

sealed class ReviewItem {
    open val text: String = ""

    data class SummaryItem(
        val labeledTextData: LabeledTextData,
    ) : ReviewItem()

    data class Header(
        override val text: String,
        val textAlign: TextAlign = TextAlign.Start,
        val key: Int,
    ) : ReviewItem()

    data class Data(
        override val text: String,
        val testKey: String,
        val textAlign: TextAlign = TextAlign.Start,
    ) : ReviewItem()

    data class Footer(
        override val text: String,
        val key: Int,
    ) : ReviewItem()

    data object Separator : ReviewItem()
}
