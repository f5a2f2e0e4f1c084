/*
 * Amount and count summarizing a group of payments, both possibly null.
 */
package app.payment5

data class PendingPaymentInfoEntity(
	val amount: Double?,
	val count: Int?
)
