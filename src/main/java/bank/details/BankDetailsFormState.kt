/*
 * Holds whether the bank details form is valid, plus optional routing and account numbers.
 */
package bank.details

data class BankDetailsFormState(
    val valid: Boolean,
    val routingNumber: String? = null,
    val accountNumber: String? = null
)
