/*
 * The routing number, the account number and its re-typed confirmation, all held as strings.
 */
package bank.account

data class BankAccountDetailsInfoEntity(
    val routingNumber: String,
    val accountNumber: String,
    val confirmAccountNumber: String,
)
