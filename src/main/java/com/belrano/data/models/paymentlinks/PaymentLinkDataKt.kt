/*
 * Converts payment link data from the JSON layer into domain entities, and converts statuses in
 * both directions; null text fields in a link become empty strings.
 */
package com.belrano.data.models.paymentlinks

import app.payments.model.LinkStatus
import app.payments.model.PaymentLinkEntity
import app.util.orZero

/**
 * A null receiver, or any status with no match, falls to the else branch and becomes Unknown.
 */
fun PaymentLinkStatusData?.toDomainStatus(): LinkStatus =
    when (this) {
        PaymentLinkStatusData.Active -> LinkStatus.Active
        PaymentLinkStatusData.Inactive -> LinkStatus.Inactive
        else -> LinkStatus.Unknown
    }

/**
 * Every status other than Active, including Unknown, is sent back as Inactive.
 */
fun LinkStatus.toStatusData(): PaymentLinkStatusData =
    when (this) {
        LinkStatus.Active -> PaymentLinkStatusData.Active
        else -> PaymentLinkStatusData.Inactive
    }

fun PaymentLinkData.toDomainLink(): PaymentLinkEntity =
    PaymentLinkEntity(
        slug ?: "",
        linkStatus.toDomainStatus(),
        link ?: "",
        amount ?: "",
        title ?: "",
        description ?: "",
        created,
        grossSales.orZero
    )
