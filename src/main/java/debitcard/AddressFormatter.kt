/*
 * Builds a one-line address string: the street part before its first comma, then apartment, city
 * and state after commas, then the postal code after a space. A null address gives "".
 */
package debitcard

fun formatAddress(address: DebitCardEntity.DebitAddress?): String {
    if (address == null) return ""

    val formattedAddress = StringBuilder()
    address.address?.let {
        // Only the part before the first comma is kept
        val commaIndex = it.indexOf(",")
        if (commaIndex >= 0) {
            formattedAddress.append(it.substring(0, commaIndex))
        } else {
            formattedAddress.append(it)
        }
    }
    address.aptOrSuite?.let { formattedAddress.append(", $it") }
    address.city?.let { formattedAddress.append(", $it") }
    address.state?.let { formattedAddress.append(", $it") }
    address.postalCode?.let { formattedAddress.append(" $it") }
    // Strips one trailing ", ", e.g. state "" with no postal code: "1 Main St, Springfield, "
    // becomes "1 Main St, Springfield".
    return formattedAddress.toString().replace(Regex(", $"), "")
}
