/*
 * Pairs an optional holiday list with earliest payment dates grouped by funding source.
 */
package app.payment5

import java.time.LocalDate

data class CalculatedPaymentDatesEntity(
	val holidays: List<LocalDate>?,
	val earliestPaymentDates: EarliestDatesByPaymentSourceEntity
)
