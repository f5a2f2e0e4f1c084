/*
 * Holds an input field's untyped value, error text and underline hint.
 */
package app.core.common

data class InputUiState(
    val input: Any? = null,
    val errorMessage: String? = null,
    val hintUnderline: String? = null
)
