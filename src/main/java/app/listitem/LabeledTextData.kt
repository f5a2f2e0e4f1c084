package app.listitem

/**
 * Holds the layout data for a single label/text line pair in a simple list view.
 */
data class LabeledTextData(
    val label: String,
    val text: String,
    val key: Int
)
