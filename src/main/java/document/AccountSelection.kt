/*
 * Models an account choice: a specific account by id and name, or none.
 */
package document

sealed class AccountSelection {
    data class Account(val accountId: String, val accountName: String) : AccountSelection()
    data object None : AccountSelection()
}
