/*
 * Maps an Address to a new AddressEntity by copying its five fields one-to-one, with no conversion
 * or checks.
 */
package address

import app.payment.AddressEntity

internal fun Address.toPresentation(): AddressEntity {
    return AddressEntity(
        fullAddress = this.fullAddress,
        aptOrSuite = this.aptOrSuite,
        city = this.city,
        state = this.state,
        zip = this.zip
    )
}
