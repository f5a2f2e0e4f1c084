/*
 * Serializes Page.SendPayment.Domestic.PayeeCategory by name only, and decoding returns the same
 * object rather than a new one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * A different serial name string would change the name written into the encoded form.
 */
private object DomesticPayeeCategorySerializer : KSerializer<Page.SendPayment.Domestic.PayeeCategory> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.PayeeCategory",
    objectInstance = Page.SendPayment.Domestic.PayeeCategory,
    emptyArray()
)
