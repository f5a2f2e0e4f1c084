/*
 * Wraps the total from the response into the domain fees entity unchanged.
 */
package com.belrano.data.models.payments

import app.payment5.PaymentsFeesEntity

fun PaymentsFeesData.toPaymentsFees() = PaymentsFeesEntity(totalFees)
