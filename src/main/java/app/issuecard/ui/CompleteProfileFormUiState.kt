/*
 * Holds the render state of the complete-profile form: each field's input and error text, the
 * submit button state, and address visibility.
 */
package app.issuecard.ui

import app.core.common.InputUiState
import app.widgets.button.ButtonState

internal data class CompleteProfileFormUiState(
    val userName: String,
    val submitButtonText: String,
    val submitButtonUiState: ButtonState = ButtonState.IdleState,
    val dateOfBirth: InputUiState? = InputUiState(),
    val ssn: InputUiState? = InputUiState(),
    val phoneNumber: InputUiState? = InputUiState(),
    val showAddress: Boolean = true,
)
