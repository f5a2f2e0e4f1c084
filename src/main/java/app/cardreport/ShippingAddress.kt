/*
 * Two address shapes: one holds a single ready line, the other holds separate nullable parts that
 * ReportCardResources.formatTitle joins for display.
 */
package app.cardreport

sealed class ShippingAddress {
    data class ShippingAddressCC(
        val address: String?
    ) : ShippingAddress()

    data class ShippingAddressDC(
        val address: String?,
        val aptOrSuite: String?,
        val city: String?,
        val state: String?,
        val zip: String?
    ) : ShippingAddress()
}
