/*
 * Holds one section's personal and business addresses, plus which one is chosen.
 */
package shipping

import entity.AddressInput

data class AddressData(
    val personalAddress: String,
    val businessAddress: String,
    val selected: AddressInput?
)
