/*
 * Describes a purpose question, answered either as free text or from a list of bottom-sheet items.
 */
package app.selranex

sealed class PurposeAnswerType {
    abstract val question: String

    data class FreeText(override val question: String) : PurposeAnswerType()

    data class MultipleChoice(
        override val question: String,
        val answers: List<com.belrano.app.widgets.bottomSheet.BottomSheetItem>,
    ) : PurposeAnswerType()
}
