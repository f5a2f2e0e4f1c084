package com.belrano.data.models.payments

import app.payment5.Navigator
import app.payment5.SchedulePaymentRequest

/**
 * Converts each of the navigator's payments in order, without dropping any.
 */
fun Navigator.toPaymentsFeesRequestData() =
    PaymentsFeesRequestData(payments.map(SchedulePaymentRequest::toSchedulePaymentRequest))
