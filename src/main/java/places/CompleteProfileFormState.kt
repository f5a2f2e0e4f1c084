package places

import app.core.common.AsyncState
import kotlinx.coroutines.flow.StateFlow
import place.Address

/**
 * The address search behind the profile form's address field: the predictions for the typed query
 * and the address picked from them.
 */
interface CompleteProfileFormState {
    val predictionsState: StateFlow<AsyncState<Set<Address.BVPlace>>>
    val addressState: StateFlow<Address?>

    fun selectPlace(place: Address.BVPlace?)

    fun selectAddress(address: String)

    fun dismiss()

    fun confirmCurrentAddress()

    fun setCountryRestriction(countryCode: String)

    fun onQueryChanged(query: String)
}
