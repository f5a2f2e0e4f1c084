/*
 * Pairs a copied value with the kind of number it is.
 */
package app.checking

data class CheckingAccountCopyItem(
  val checkingAccountCopyType: AccountType,
  val copyValue: String
)
