/*
 * Form state per address field, with inputs, errors and state options, plus whether city, state
 * and zip show.
 */
package address

import app.core.common.InputUiState
import app.core.common.SelectableUiState

data class AddressComponentUiState(
    val fullAddress: InputUiState = InputUiState(null),
    val aptOrSuite: InputUiState = InputUiState(""),
    val city: InputUiState = InputUiState(""),
    val state: SelectableUiState = SelectableUiState(),
    val zip: InputUiState = InputUiState(""),
    val showExtraField: Boolean = false,
)
