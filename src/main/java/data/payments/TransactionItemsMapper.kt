/*
 * Converts each transaction data model to a TransactionItemEntity in order, for the pages that
 * PaymentRepository.getTransactions loads.
 */
package data.payments

import transactions.TransactionItem as TransactionItemEntity
import com.belrano.data.models.transaction.TransactionItemData
import com.belrano.data.models.transaction.toTransactionItem

internal object TransactionItemsMapper : (List<TransactionItemData>) -> List<TransactionItemEntity> {
    override fun invoke(items: List<TransactionItemData>) = items.map { it.toTransactionItem() }
}
