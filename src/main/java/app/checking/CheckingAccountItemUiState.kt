/*
 * Row state for one account line on the checking screen, built from a deposit account and a shared
 * routing number. The two factories differ only in where the title comes from.
 */
package app.checking

import app.deposit3.DepositAccountEntity

data class CheckingAccountItemUiState(
  val title: String,
  val routingNumber: String,
  val accountNumber: String
) {
  companion object Factory {
    /**
     * The caller picks the title; the mapper passes the fallback title. A null encryptedPrn
     * becomes an empty account number.
     */
    fun createWithTitle(
      title: String,
      depositAccount: DepositAccountEntity,
      routingNumber: String,
    ) = CheckingAccountItemUiState(
      title = title,
      routingNumber = routingNumber,
      accountNumber = depositAccount.encryptedPrn.orEmpty()
    )

    /**
     * Takes the title from the account's cleanName instead of a caller-supplied string.
     */
    fun createFromAccount(
      depositAccount: DepositAccountEntity,
      routingNumber: String
    ) = CheckingAccountItemUiState(
      title = depositAccount.cleanName,
      routingNumber = routingNumber,
      accountNumber = depositAccount.encryptedPrn.orEmpty()
    )
  }
}
