/*
 * Holds what one address choice shows: its text, test key and images.
 */
package app.address.selection

import app.widgets.ListItemAccessory

data class AddressItem(
    val address: String,
    val addressTestKey: String,
    val addressImage: ListItemAccessory.Resource,
    val selectedImage: ListItemAccessory.Resource?
)
