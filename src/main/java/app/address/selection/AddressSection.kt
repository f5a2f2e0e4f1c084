/*
 * Groups a titled list of selectable addresses under one test key.
 */
package app.address.selection

data class AddressSection(
    val title: String,
    val titleTestKey: String,
    val selectableAddressItems: List<SelectableAddress>,
)
