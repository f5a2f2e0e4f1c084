/*
 * Wraps the list of forecasted dates returned by getPaymentDateOptions.
 */
package paymentmodel

import app.payment5.ForecastedDateEntity

data class ForecastedDatesEntity(
    val dates: List<ForecastedDateEntity>
)
