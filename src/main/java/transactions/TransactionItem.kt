/*
 * Holds one transaction's row data. Every field may be null except shouldDisplayDetails,
 * timestamps are LocalDateTime, and the amount stays text.
 */
package transactions

import check.CheckInfo
import java.time.LocalDateTime

data class TransactionItem(
    val transactionSlug: String?,
    val amount: String?,
    val authTs: LocalDateTime?,
    val postTs: LocalDateTime?,
    val details: String?,
    val estArrivalDate: String?,
    val transactionInfo: CheckInfo?,
    val type: String?,
    val shouldDisplayDetails: Boolean,
)
