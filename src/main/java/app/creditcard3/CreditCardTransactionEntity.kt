/*
 * Holds one card transaction: its amount as text, optional posted and transaction times, and a
 * required status.
 */
package app.creditcard3

import java.time.LocalDateTime

data class CreditCardTransactionEntity(
    val id: Int,
    val amount: String,
    val description: String,
    val merchantType: String,
    val postedDate: LocalDateTime?,
    val transactionDate: LocalDateTime?,
    val transactionStatus: TransactionStatus
)
