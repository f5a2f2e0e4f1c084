/*
 * Address fields for a payment, each nullable and stored unchanged.
 */
package app.payment

data class AddressEntity(
    val fullAddress: String?,
    val aptOrSuite: String?,
    val city: String?,
    val state: String?,
    val zip: String?
)
