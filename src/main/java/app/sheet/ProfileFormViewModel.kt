/*
 * Backs an address input sheet by keeping one AddressComponentUiState flow that the UI observes
 * and every handler rewrites. On creation it fills the state selector from the repository's
 * dashboard info. setItem seeds all fields from a place and marks empty required ones, while the
 * change handlers clear errors and copy city, zip and state edits into the stored place when it is
 * an Address.BVPlace. validate marks errors, sets showExtraField and reports whether all four
 * required values are present.
 */
package app.sheet

import address.AddressComponentUiState
import android.content.Context
import app.contract.InputSheetContract
import app.core.common.InputUiState
import app.core.common.SelectableUiState
import app.repository.InfoRepository
import app.result.successOrNull
import app.ui.base.BaseViewModel
import app.util.isNotNullOrEmpty
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import place.Address

internal class ProfileFormViewModel(
    private val appContext: Context,
    private val infoRepository: InfoRepository
) : BaseViewModel(), InputSheetContract {

    /**
     * Every handler changes this through update, so each edit is applied to the latest value
     * rather than a stale copy.
     */
    override val state = MutableStateFlow(AddressComponentUiState())

    init {
        launchInViewModelScope {
            loadItems()
        }
    }

    /**
     * Returns the required-field message for null or empty input and null otherwise, so it can be
     * passed straight in as an errorMessage.
     */
    private fun requiredError(value: String?) = if (value.isNullOrEmpty()) {
        appContext.getString(R.string.billing_required_error)
    } else null

    /**
     * Prevents the address from appearing as an empty object.
     */
    private fun normalizeItem(item: Address.BVPlace?): Address.BVPlace? {
        // Only a place whose fullName is set while city, zipCode and state are all empty gets
        // rebuilt by parsing fullName; other places and null pass through unchanged.
        return if (item?.isEmptyItem() == true) {
            Address.BVPlace.parse(item?.fullName ?: "")
        } else item
    }

    /**
     * If name is available, but other address fields are not, it means this string not a
     * meaningful address, but for UI to show it properly it should be created
     * to the address class.
     */
    private fun Address.BVPlace?.isEmptyItem() = this?.fullName.isNotNullOrEmpty() &&
        this?.city.isNullOrEmpty() && this?.zipCode.isNullOrEmpty() && this?.state.isNullOrEmpty()

    private suspend fun loadItems() {
        // A failed call yields null here, leaving the selector with an empty list.
        val result = infoRepository.getDashboardInfo().successOrNull()
        val items = result?.map {
            BottomSheetItem(id = "", title = it.value ?: "", subTitle = it.value ?: "")
        } ?: listOf()

        // This builds a new SelectableUiState that carries only the loaded items, so every other
        // selector field takes its default.
        state.update {
            it.copy(state = SelectableUiState(items = items))
        }
    }

    /**
     * Updates aptOrSuite only; the stored place is not changed.
     */
    override fun onNameChange(value: String) {
        state.update {
            it.copy(aptOrSuite = InputUiState(input = value, errorMessage = null))
        }
    }

    override fun onSubtitleChange(value: String) {
        state.update {
            // If the stored input is not an Address.BVPlace, this is null and fullAddress loses
            // its place; for a place with city "A", typing "B" sets city "B" in both fields.
            val fullAddress = (it.fullAddress.input as? Address.BVPlace)?.copy(city = value)
            it.copy(
                fullAddress = InputUiState(input = fullAddress, errorMessage = null),
                city = InputUiState(input = value, errorMessage = null)
            )
        }
    }

    override fun setItem(item: Address.BVPlace?) {
        // Errors are set right away for missing city, state and zip; fullAddress itself gets no
        // error here.
        val newItem = normalizeItem(item)
        state.update {
            it.copy(
                fullAddress = InputUiState(newItem, null),
                city = InputUiState(newItem?.city ?: "", requiredError(newItem?.city)),
                state = it.state.copy(
                    selectedItem = BottomSheetItem(
                        id = "",
                        title = newItem?.state ?: "",
                        subTitle = newItem?.state ?: ""
                    ),
                    errorMessage = requiredError(newItem?.state)
                ),
                zip = InputUiState(newItem?.zipCode ?: "", requiredError(newItem?.zipCode))
            )
        }
    }

    override fun onDescriptionChange(value: String) {
        state.update {
            // Mirrors the zip edit into the stored place the same way the city handler does.
            val fullAddress = (it.fullAddress.input as? Address.BVPlace)?.copy(zipCode = value)
            it.copy(
                fullAddress = InputUiState(input = fullAddress, errorMessage = null),
                zip = InputUiState(input = value, errorMessage = null)
            )
        }
    }

    override fun selectItem(item: BottomSheetItem) {
        state.update {
            // The chosen item's title becomes the place's state.
            val fullAddress = (it.fullAddress.input as? Address.BVPlace)?.copy(state = item.title)
            it.copy(
                fullAddress = InputUiState(input = fullAddress, errorMessage = null),
                state = it.state.copy(selectedItem = item, errorMessage = null)
            )
        }
    }

    override fun validate(): Boolean {
        // One snapshot feeds both the error update and the return value, so they judge the same
        // values.
        val refState = state.value
        state.update {
            val place = (refState.fullAddress.input as? Address.BVPlace)
            it.copy(
                fullAddress = it.fullAddress.copy(errorMessage = requiredError(place?.displayText)),
                city = it.city.copy(errorMessage = requiredError(refState.city.input as? String)),
                state = it.state.copy(errorMessage = requiredError(refState.state.selectedItem?.title)),
                zip = it.zip.copy(errorMessage = requiredError(refState.zip.input as? String)),
                showExtraField = (place?.displayText.isNotNullOrEmpty() &&
                    (refState.city.input as? String).isNullOrEmpty()) ||
                    (refState.zip.input as? String).isNullOrEmpty() ||
                    refState.state.selectedItem?.title.isNullOrEmpty()
            )
        }

        // True only when the place text, city, state title and zip are all non-empty.
        return ((refState.fullAddress.input as? Address.BVPlace)?.displayText.isNotNullOrEmpty() &&
            (refState.city.input as? String).isNotNullOrEmpty() &&
            refState.state.selectedItem?.title.isNotNullOrEmpty() &&
            (refState.zip.input as? String).isNotNullOrEmpty())
    }
}
