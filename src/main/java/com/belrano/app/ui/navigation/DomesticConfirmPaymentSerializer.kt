/*
 * Maps Page.SendPayment.Domestic.ConfirmPayment to an empty encoded structure and back to the one
 * existing instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * emptyArray() passes no class annotations to the delegated ObjectSerializer.
 */
private object DomesticConfirmPaymentSerializer : KSerializer<Page.SendPayment.Domestic.ConfirmPayment> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.ConfirmPayment",
    objectInstance = Page.SendPayment.Domestic.ConfirmPayment,
    emptyArray()
)
