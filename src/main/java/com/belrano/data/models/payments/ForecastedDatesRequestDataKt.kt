/*
 * Copies a domain forecast request into the data-layer body field by field, with no checks,
 * defaults or conversions, so a null start date stays null.
 */
package com.belrano.data.models.payments

import app.payment5.ForecastedDatesRequestEntity

fun ForecastedDatesRequestEntity.toForecastedDatesRequestData() : ForecastedDatesRequestData {
    return ForecastedDatesRequestData(
        startPaymentDate = startPaymentDate,
        timeFrameInDays = timeFrameInDays,
        numberOfPayments = numberOfPayments,
        fundSource = fundSource,
        paymentMethod = paymentMethod,
        scheduleFrequency = scheduleFrequency,
    )
}
