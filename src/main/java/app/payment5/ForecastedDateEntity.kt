package app.payment5

import java.time.LocalDate

/* Wrapper object for the next payment date and eta date information. */
data class ForecastedDateEntity(
		val nextPaymentDate: LocalDate?,
		val etaDate: LocalDate?
)
