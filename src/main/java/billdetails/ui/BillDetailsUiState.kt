/*
 * Models the bill details screen as one immutable value of field states, button states and flags;
 * changes need copy, since every property is a val.
 */
package billdetails.ui

import app.core.common.InputUiState
import app.util.emptyString
import app.widgets.button.ButtonState

/**
 * Defaults give an empty, editable, not-loading screen with both buttons idle; button states may
 * also be null.
 */
data class BillDetailsUiState(
    val title: String = String.emptyString(),
    val image: BillImageUiState = BillImageUiState(),
    val payee: SelectableUiState = SelectableUiState(),
    val amount: InputUiState = InputUiState(),
    val currency: SelectableUiState = SelectableUiState(),
    val invoice: InputUiState = InputUiState(),
    val date: InputUiState = InputUiState(),
    val categories: SelectableUiState = SelectableUiState(),
    val notes: String? = null,
    val sendPaymentButtonState: ButtonState? = ButtonState.IdleState,
    val saveAsUnpaidButtonState: ButtonState? = ButtonState.IdleState,
    val readOnly: Boolean = false,
    val pageLoading: Boolean = false,
    val isInternationalPayee: Boolean = false,
)
