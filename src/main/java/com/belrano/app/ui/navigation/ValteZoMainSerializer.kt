/*
 * Serializes Page.PaymentLinks.ValteZo.Main by name alone, and decoding returns the same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The suppression lets this use the library-internal ObjectSerializer.
 */
private object ValteZoMainSerializer : KSerializer<Page.PaymentLinks.ValteZo.Main> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.PaymentLinks.ValteZo.Main",
    objectInstance = Page.PaymentLinks.ValteZo.Main,
    emptyArray()
)
