/*
 * Closed set of summary list rows: a divider, one labeled value in normal or large form, a pair of
 * values, and clickable disclaimer or link rows carrying their own callbacks.
 */
package app.summary.state

import app.listitem.LabeledTextData

sealed class SummaryItemState {

    data object Divider: SummaryItemState()

    data class Single(
        val summaryItem: LabeledTextData
    ): SummaryItemState()

    data class SingleLarge(
        val summaryItem: LabeledTextData
    ): SummaryItemState()

    data class Double(
        val first: LabeledTextData,
        val second: LabeledTextData
    ): SummaryItemState()

    /**
     * key is optional here, unlike in Link.
     */
    data class Disclaimer(
        val text: String,
        val clickableText: String,
        val onClick: () -> Unit,
        val key: Int? = null
    ): SummaryItemState()

    data class Link(
        val key: Int,
        val text: String,
        val onClick: () -> Unit
    ): SummaryItemState()
}
