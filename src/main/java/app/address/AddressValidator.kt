/*
 * Checks a payee address against a country code.
 */
package app.address

import payee.form.PayeeAddress

class AddressValidator {

    /**
     * Any code other than "US" returns true; for "US" it returns true only when the address is
     * non-null and has an empty field.
     */
    fun isAddressInvalid(countryCode: String, address: PayeeAddress?) =
        countryCode != "US" || address != null && (
                address.street.isEmpty()
                        || address.city.isEmpty()
                        || address.state.isEmpty()
                        || address.zip.isEmpty()
                )
}
