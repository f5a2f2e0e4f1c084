/*
 * Maps a payment record from the server into the domain entity. toPaymentRecord copies plain
 * fields as they are and sends status, payment type and frequency through the three when-based
 * enum mappers, each of which passes null through. Each when covers every constant plus null, so
 * adding a constant to a data enum stops compilation until its mapper gets a matching branch.
 */
package com.belrano.data.models.payments

import app.payment5.PaymentFrequency
import app.payment5.PaymentMethod2
import app.payment5.PaymentRecordEntity
import app.payment5.PaymentStatus

/**
 * For example, JSON frequency biweekly is read as BiWeekly and becomes PaymentFrequency.BiWeekly,
 * while null stays null.
 */
fun FrequencyData?.toScheduleFrequency() : PaymentFrequency? {
    return when(this) {
        FrequencyData.OneTime -> PaymentFrequency.OneTime
        FrequencyData.Weekly -> PaymentFrequency.Weekly
        FrequencyData.BiWeekly -> PaymentFrequency.BiWeekly
        FrequencyData.Monthly-> PaymentFrequency.Monthly
        null -> null
    }
}
/**
 * Each constant maps to the PaymentMethod2 constant of the same name; for example, payment_type
 * RPPS is read as EPayment and becomes PaymentMethod2.EPayment.
 */
fun PaymentTypeData?.toPaymentType() : PaymentMethod2? {
    return when(this) {
        PaymentTypeData.EPayment -> PaymentMethod2.EPayment
        PaymentTypeData.Check -> PaymentMethod2.Check
        PaymentTypeData.Wire -> PaymentMethod2.Wire
        PaymentTypeData.ACH -> PaymentMethod2.ACH
        PaymentTypeData.SameDayAch -> PaymentMethod2.SameDayAch
        PaymentTypeData.InternationWire -> PaymentMethod2.InternationWire
        null -> null
    }
}

fun PaymentRecordData.toPaymentRecord(): PaymentRecordEntity {
    return PaymentRecordEntity(
        slug = slug.orEmpty(),
        paymentTrackerStatus = (paymentTrackerStatus).toPaymentTrackerStatus(),
        payeeName = payeeName,
        account = account,
        accountNickname = accountNickname,
        amount = amount,
        exchangeRate = exchangeRate,
        targetCurrencyCode = targetCurrencyCode,
        totalFees = totalFees,
        totalAmountPaid = totalAmountPaid,
        paymentMethod = (paymentType).toPaymentType(),
        frequency = frequency.toScheduleFrequency(),
        startDate = startDate,
        estimatedArrivalDate = estimatedArrivalDate
    )
}

/**
 * All nine tracker statuses map to the PaymentStatus constants of the same name, and a null status
 * stays null.
 */
fun PaymentTrackerStatusData?.toPaymentTrackerStatus(): PaymentStatus? {
    return when(this) {
        PaymentTrackerStatusData.FundingInitiated -> PaymentStatus.FundingInitiated
        PaymentTrackerStatusData.Scheduled -> PaymentStatus.Scheduled
        PaymentTrackerStatusData.Sent -> PaymentStatus.Sent
        PaymentTrackerStatusData.Received -> PaymentStatus.Received
        PaymentTrackerStatusData.Deposited -> PaymentStatus.Deposited
        PaymentTrackerStatusData.Failed -> PaymentStatus.Failed
        PaymentTrackerStatusData.Returned -> PaymentStatus.Returned
        PaymentTrackerStatusData.Canceled -> PaymentStatus.Canceled
        PaymentTrackerStatusData.Rejected -> PaymentStatus.Rejected
        null -> null
    }
}
