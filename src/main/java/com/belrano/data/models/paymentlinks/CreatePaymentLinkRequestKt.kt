/*
 * Builds the create-payment-link request from the domain entity. Whatever the entity holds, the
 * request always gets an empty payment method list and the STRIPE provider.
 */
@file:JvmName("CreatePaymentLinkRequestKt")

package com.belrano.data.models.paymentlinks

import app.payments.model.CreatePaymentLinkEntity

fun CreatePaymentLinkEntity.toPaymentLinkRequest(): CreatePaymentLinkRequest =
    CreatePaymentLinkRequest(
        amount = amount,
        paymentMethods = emptyList(),
        title = title,
        // An empty description is sent as null
        description = description.ifEmpty { null },
        provider = PaymentLinkProviderData.STRIPE
    )
