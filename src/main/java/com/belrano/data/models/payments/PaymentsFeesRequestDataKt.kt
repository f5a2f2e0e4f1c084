/*
 * Converts each payment of the Navigator entity with toSchedulePaymentRequest, keeping list order;
 * an empty list gives an empty request.
 */
package com.belrano.data.models.payments

import app.payment5.PaymentsFeesRequestEntity as Navigator
import app.payment5.SchedulePaymentRequestEntity as SchedulePaymentRequest

fun Navigator.toPaymentsFeesRequestData() =
    PaymentsFeesRequestData(payments.map(SchedulePaymentRequest::toSchedulePaymentRequest))
