/*
 * Holds either one bank account or a multiple-account case that carries no details.
 */
package plaid

import bank.account.BankAccountEntity

sealed class AccountSelection {
    data class SingleBankAccount(val account: BankAccountEntity) : AccountSelection()
    data object MultipleAccounts : AccountSelection()
}
