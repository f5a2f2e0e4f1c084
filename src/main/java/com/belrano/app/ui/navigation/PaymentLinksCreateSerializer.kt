/*
 * Encodes Page.PaymentLinks.Create as a field-less structure and decodes it back to that same
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * No class annotations are supplied through the empty array.
 */
private object PaymentLinksCreateSerializer : KSerializer<Page.PaymentLinks.Create> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.PaymentLinks.Create",
    objectInstance = Page.PaymentLinks.Create,
    emptyArray()
)
