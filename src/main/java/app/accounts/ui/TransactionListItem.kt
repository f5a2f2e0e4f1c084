/*
 * Items of a transaction list. It has two category singletons, row wrappers for credit-card or
 * general transaction entities, and named categories whose string form is their display label.
 */
package app.accounts.ui

import app.creditcard3.CreditCardTransactionEntity as CreditCardTransaction
import transactions.TransactionItem

sealed class TransactionListItem {
    object AllCategory : TransactionListItem()
    object UncategorizedCategory : TransactionListItem()
    sealed class TransactionRow : TransactionListItem() {
        data class CreditCardTransactionItem(
            val ccTransactionEntity: CreditCardTransaction
        ) : TransactionRow()

        data class GeneralTransactionItem(
            val transactionItem: TransactionItem
        ) : TransactionRow()
    }

    sealed class TransactionCategory: TransactionListItem() {
        /**
         * The overridden toString replaces the data object's generated name wherever this object
         * is turned into a string.
         */
        data object GeneralCategory: TransactionCategory() {
            override fun toString(): String = "General"
        }
        data object EmployeeCategory: TransactionCategory() {
            override fun toString(): String = "Employee"
        }
    }
}
