/*
 * Pairs an earliest send date with an estimated arrival date, and either may be null.
 */
package app.payment5

import java.time.LocalDate

data class PaymentDateEntity(
	val earliestSendDate: LocalDate?,
	val etaDate: LocalDate?
)
