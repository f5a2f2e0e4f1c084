/*
 * Turns a null account list into an empty one; any other list passes through unchanged.
 */
package bank.account

object AccountListMappers {
    fun map(accounts: List<BankAccountEntity>?): List<BankAccountEntity> = accounts.orEmpty()
}
