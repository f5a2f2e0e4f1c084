/*
 * Maps account transaction data to UI models, with three screen builders for credit-card, general
 * and employee transactions, and two row builders for general items and credit-card entities.
 */
package card.transactions

import app.accounts.ui.AccountUiModel
import app.accounts.ui.Transaction
import app.creditcard3.CreditCardTransactionEntity
import app.transaction.ClickAction
import app.transaction.TransactionItemUiState
import transactions.TransactionItem

/**
 * Builds the transaction screens' header and rows from an account's transaction data.
 */
interface TransactionMapper {
    fun createTransactionRow(key: String, transactionItem: TransactionItem, clickAction: ClickAction): TransactionItemUiState

    fun createCreditCardScreen(creditCardFirstInfo: Transaction.CreditCardTransaction, screenKey: String): AccountUiModel

    fun createGeneralTransactionScreen(generalTransaction: Transaction.GeneralTransaction, screenKey: String): AccountUiModel

    /**
     * The row builder for credit-card entities; unlike createTransactionRow, it takes no click
     * action.
     */
    fun createCcTransactionRow(key: String, ccTransactionEntity: CreditCardTransactionEntity): TransactionItemUiState

    /**
     * Unlike the other screen builders, this one takes no screenKey.
     */
    fun createEmployeeScreen(employeeFirstInfo: Transaction.EmployeeTransaction): AccountUiModel
}
