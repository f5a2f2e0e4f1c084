/*
 * Bundles a screen's title, message, question kind and date hint.
 */
package app.selranex

data class ScreenState(
    val title: String,
    val message: String,
    val selraNexAnswerType: PurposeAnswerType,
    val dateHint: String,
)
