package address

import app.core.common.InputUiState
import app.core.common.SelectableUiState
import place.PlaceResultState

/**
 * Form state for the address component; city, state and zip render only when showExtraField is
 * true.
 */
data class AddressComponentUiState(
    val fullAddress: InputUiState<PlaceResultState.BVPlace> = InputUiState(null),
    val aptOrSuite: InputUiState<String> = InputUiState(""),
    val city: InputUiState<String> = InputUiState(""),
    val state: SelectableUiState = SelectableUiState(),
    val zip: InputUiState<String> = InputUiState(""),
    val showExtraField: Boolean = false,
)
