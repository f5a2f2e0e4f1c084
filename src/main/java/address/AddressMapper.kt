package address

/**
 * Missing inputs or selections become empty strings, so the result never holds null.
 */
fun AddressComponentUiState.toAddress(): Address {
    return Address(
        fullAddress = fullAddress.input?.displayText ?: "",
        aptOrSuite = aptOrSuite.input ?: "",
        city = city.input ?: "",
        state = state.selectedItem?.title ?: "",
        zip = zip.input ?: ""
    )
}
