/*
 * Pairs an address item with the callback run when it is chosen.
 */
package app.address.selection

data class SelectableAddress(
    val addressItem: AddressItem,
    val onAddressChosenAction: () -> Unit
)
