/*
 * Holds the screen's full state: both sections and the save button's loading flag.
 */
package app.address.selection

data class ShippingAddressUIState(
    val shippingAddressSection: AddressSection,
    val billingAddressSection: AddressSection,
    val isSaveButtonLoading: Boolean,
)
