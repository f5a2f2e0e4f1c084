/*
 * Holds the first step of the payee form, covering type, name, address, email and country, with
 * factories for a blank start or a stored payee.
 */
package payee.form

import billing.PayeeEntity
import billing.PayeeType
import billing.PaymentMethod as PaymentMethod2

data class PayeeFirstInfoState(
    val isValid: Boolean,
    val type: PayeeType?,
    val name: String,
    val aptOrSuite: String?,
    val address: PayeeAddress?,
    val email: String?,
    val countryCode: String,
    val isInternational: Boolean
) {
    companion object FirstInfoFactory {
        /**
         * The blank state already picks Business as the type and uses an empty email, while
         * fromPayee can leave the email null.
         */
        fun empty() = PayeeFirstInfoState(
            false,
            PayeeType.Business,
            "", null, null, "",
            "", false
        )

        /**
         * The address is always built, with missing city, state and zip set to empty strings; the
         * payee counts as international only when its default payment method is INTL_PAYMENT.
         */
        fun fromPayee(payee: PayeeEntity) = PayeeFirstInfoState(
            true,
            payee.payeeType,
            payee.name ?: "",
            payee.addressExtra,
            PayeeAddress(
                payee.addressCity ?: "",
                payee.addressState ?: "",
                payee.addressZip ?: "",
                payee.addressLine,
                payee.address
            ),
            payee.contactEmail,
            payee.countryCode ?: "",
            payee.defaultPaymentMethod == PaymentMethod2.INTL_PAYMENT
        )
    }
}
