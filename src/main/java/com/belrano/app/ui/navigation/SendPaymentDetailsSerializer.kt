/*
 * Writes Page.SendPayment.Details as a field-less structure and reads it back as the same
 * singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * emptyArray() supplies no class annotations.
 */
private object SendPaymentDetailsSerializer : KSerializer<Page.SendPayment.Details> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Details",
    objectInstance = Page.SendPayment.Details,
    emptyArray()
)
