/*
 * Converts forecasted dates into domain entities, mapping each element of the dates list, in
 * order, into one ForecastedDatesEntity.
 */
package com.belrano.data.models.payments

import app.payment5.ForecastedDateEntity
import paymentmodel.ForecastedDatesEntity

fun ForecastedDateData.toDomain() : ForecastedDateEntity = ForecastedDateEntity(
    nextPaymentDate,
    etaDate
)

fun ForecastedDatesData.toDomainList() : ForecastedDatesEntity = ForecastedDatesEntity(
    dates.map { it.toDomain() }
)
