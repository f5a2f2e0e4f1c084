/*
 * Holds the bank details step of the payee form, with one factory for a blank, invalid start and
 * one for a state filled from a stored payee.
 */
package payee.form

import billing.PayeeEntity

data class PayeeBankDetailsState(
    val isValid: Boolean,
    val bankName: String,
    val routingNumber: String,
    val bankAccountNumber: String
) {
    companion object BankDetailsFactory {
        fun empty() = PayeeBankDetailsState(false, "", "", "")

        /**
         * Missing entity fields become empty strings, and the state is marked valid without
         * checking them.
         */
        fun fromPayee(payee: PayeeEntity) = PayeeBankDetailsState(
            true,
            payee.bankName ?: "",
            payee.achRoutingNumber ?: "",
            payee.bankAccountNumber ?: ""
        )
    }
}
