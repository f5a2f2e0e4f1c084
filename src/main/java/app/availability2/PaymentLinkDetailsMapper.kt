/*
 * Converts a stored payment link into screen details state, copying grossSales into grossSale and
 * wrapping the status as Result.
 */
package app.availability2

import app.payments.model.PaymentLinkEntity

fun PaymentLinkEntity.toDetailsState(): PaymentLinkDetailsState {
    return PaymentLinkDetailsState(
        slug = slug,
        amount = amount,
        title = title,
        description = description,
        link = link,
        grossSale = grossSales,
        status = PaymentLinkDetailsStatus.Result(status = status)
    )
}
