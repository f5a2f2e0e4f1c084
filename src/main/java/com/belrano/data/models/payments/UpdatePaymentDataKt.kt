/*
 * Maps the payment update entity onto its request body field by field, with matching names.
 */
package com.belrano.data.models.payments

import payment.entity.UpdatePaymentEntity as UpdatePayment

/**
 * Values are copied unchanged with no defaults, so nullable entity values stay null in the
 * request.
 */
fun UpdatePayment.toUpdatePaymentData(): UpdatePaymentData =
    UpdatePaymentData(
        amount = amount,
        paymentMethod = paymentMethod,
        nextPaymentDate = nextPaymentDate,
        numberOfPayments = numberOfPayments,
        endDate = endDate,
        memo = memo,
        isContinuouslyRecurring = isContinuouslyRecurring
    )
