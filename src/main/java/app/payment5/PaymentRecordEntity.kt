/*
 * One payment identified by its non-null slug; every other field, including status, amounts, fees
 * and dates, may be null.
 */
package app.payment5

import java.time.LocalDateTime

data class PaymentRecordEntity(
	val slug: String,
	val paymentTrackerStatus: PaymentStatus?,
	val payeeName: String?,
	val account: String?,
	val accountNickname: String?,
	val amount: Double?,
	val exchangeRate: Double?,
	val targetCurrencyCode: String?,
	val totalFees: Double?,
	val totalAmountPaid: Double?,
	val paymentMethod: PaymentMethod2?,
	val frequency: PaymentFrequency?,
	val startDate: LocalDateTime?,
	val estimatedArrivalDate: LocalDateTime?
)
