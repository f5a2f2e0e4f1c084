/*
 * Holds the optional payee form fields plus a validity flag. Factory builds either a blank invalid
 * state or one filled from an existing payee.
 */
package payee.form

import billing.PayeeEntity

data class PayeeOptionalInfoState(
    val isValid: Boolean,
    val contactName: String? = null,
    val accountNumberWithPayee: String? = null,
    val phone: String? = null,
    val description: String? = null,
    val service: String? = null
) {
    companion object Factory {
        fun empty(): PayeeOptionalInfoState =
            PayeeOptionalInfoState(isValid = false)

        /**
         * Always marks the state valid, whatever the payee's fields hold. accountNumberAtBiller
         * fills accountNumberWithPayee.
         */
        fun fromPayee(payee: PayeeEntity): PayeeOptionalInfoState =
            PayeeOptionalInfoState(
                isValid = true,
                contactName = payee.contactName,
                accountNumberWithPayee = payee.accountNumberAtBiller,
                phone = payee.contactPhone,
                description = payee.description,
                service = payee.service
            )
    }
}
