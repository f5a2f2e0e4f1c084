/*
 * Converts the pending-payments response models into entity types, copying each nested summary's
 * amount and count unchanged.
 */
package com.belrano.data.models.payments

import app.payment5.PendingPaymentInfoEntity
import app.payment5.PendingPaymentsEntity

fun PendingPaymentInfoData.toPendingPaymentInfo(): PendingPaymentInfoEntity {
    return PendingPaymentInfoEntity(
        amount = this.amount,
        count = this.count
    )
}

/**
 * A missing scheduled or pending summary stays null in the entity instead of failing the
 * conversion.
 */
fun PendingPaymentsData.toPendingPaymentsModel(): PendingPaymentsEntity {
    return PendingPaymentsEntity(
        schedule = this.schedule?.toPendingPaymentInfo(),
        pending = this.pending?.toPendingPaymentInfo()
    )
}
