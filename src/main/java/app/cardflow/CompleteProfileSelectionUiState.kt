/*
 * Immutable snapshot of the selection screen, with defaults for the name, mode, button label and
 * button state.
 */
package app.cardflow

import app.widgets.button.ButtonState

data class CompleteProfileSelectionUiState(
    val userName: String = "",
    val selectedOption: CompletionMode = CompletionMode.COMPLETE_FOR_USER,
    val submitButtonText: String = "",
    val submitButtonUiState: ButtonState = ButtonState.IdleState
)
