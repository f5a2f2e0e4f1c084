package app.contract

import address.AddressComponentUiState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.StateFlow
import place.Address

/**
 * The address form's inputs: the picked place, apt or suite (name), city (subtitle), zip
 * (description) and state (item), and the check that all required parts are there.
 */
interface InputSheetContract {
    val state: StateFlow<AddressComponentUiState>

    fun onNameChange(value: String)

    fun onSubtitleChange(value: String)

    fun setItem(item: Address.BVPlace?)

    fun onDescriptionChange(value: String)

    fun selectItem(item: BottomSheetItem)

    fun validate(): Boolean
}
