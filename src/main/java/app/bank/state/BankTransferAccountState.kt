/*
 * Holds a nullable base Account together with a missingBank flag.
 */
package app.bank.state

import bank.account.Account

data class BankTransferAccountState(val baseBankAccount: Account?, val missingBank: Boolean)
