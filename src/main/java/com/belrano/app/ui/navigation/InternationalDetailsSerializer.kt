/*
 * Serializes Page.SendPayment.International.Details through its literal serial name alone, and
 * decoding returns that existing object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegation forwards descriptor, serialize and deserialize to ObjectSerializer.
 */
private object InternationalDetailsSerializer : KSerializer<Page.SendPayment.International.Details> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SendPayment.International.Details",
    objectInstance = Page.SendPayment.International.Details,
    emptyArray()
)
