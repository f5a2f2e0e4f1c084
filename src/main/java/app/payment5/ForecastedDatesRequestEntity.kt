/*
 * Parameters for forecasting payment dates from an optional start date over a day window.
 */
package app.payment5

import java.time.LocalDate

data class ForecastedDatesRequestEntity(
	val startPaymentDate: LocalDate?,
	val timeFrameInDays: Int,
	val numberOfPayments: Int,
	val fundSource: String,
	val paymentMethod: String,
	val scheduleFrequency: String
)
