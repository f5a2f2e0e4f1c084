/*
 * Holds an optional earliest-send and arrival date pair for each of seven payment methods.
 */
package app.payment5

data class DatesByPaymentMethodEntity(
	val ach: PaymentDateEntity?,
	val rpps: PaymentDateEntity?,
	val check: PaymentDateEntity?,
	val wire: PaymentDateEntity?,
	val achSameDay: PaymentDateEntity?,
	val belranoPay: PaymentDateEntity?,
	val internationalWire: PaymentDateEntity?
)
