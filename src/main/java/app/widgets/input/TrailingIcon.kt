package app.widgets.input

import androidx.compose.runtime.Composable

/**
 * What a text field shows at its end: a clear button, or content of the caller's own.
 */
sealed class TrailingIcon {
    class Clear(val onClear: (() -> Unit)? = null) : TrailingIcon()

    class Custom(val content: @Composable () -> Unit) : TrailingIcon()
}
