/*
 * Maps form state to an Address, turning null inputs or no selected state into empty strings.
 */
package address

fun AddressComponentUiState.toAddress(): Address {
    return Address(
        fullAddress = (fullAddress.input as place.Address?)?.displayText ?: "",
        aptOrSuite = aptOrSuite.input as String? ?: "",
        city = city.input as String? ?: "",
        state = state.selectedItem?.title ?: "",
        zip = zip.input as String? ?: ""
    )
}
