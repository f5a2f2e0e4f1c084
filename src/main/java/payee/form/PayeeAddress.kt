/*
 * Holds a payee's address parts and turns them into a single display string.
 */
package payee.form

import app.util.isNotNullOrEmpty

data class PayeeAddress(
        val city: String,
        val state: String,
        val zip: String,
        val street: String,
        val address: String?
) {
    fun formatAddress(): String {
        if (address != null && hashSetOf(city, state, zip).all { address.contains(it) }) {
            // if address exists and already contains all address fields
            return address
        }

        // Empty parts are dropped and the rest are joined with no spaces, so street "1 Main St",
        // city "", state "NY" and zip "10001" give "1 Main St,NY,10001".
        return listOf(street, city, state, zip).filter { it.isNotNullOrEmpty() }.joinToString(",")
    }
}
