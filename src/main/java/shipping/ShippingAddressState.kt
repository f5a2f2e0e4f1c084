/*
 * Pairs the shipping and billing address sections into one loaded screen state.
 */
package shipping

data class ShippingAddressState(
    val shippingAddressData: AddressData,
    val billingAddressData: AddressData
)
