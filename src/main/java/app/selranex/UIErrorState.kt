/*
 * Holds the validation text for the answer and date fields, both null by default.
 */
package app.selranex

data class UIErrorState(
    val answerError: String? = null,
    val dateError: String? = null,
)
