/*
 * Encodes Page.SendPayment.International.EditPayment as an empty structure and decodes to the same
 * existing instance, not a copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The suppression is needed because ObjectSerializer is library-internal.
 */
private object InternationalEditPaymentSerializer :
    KSerializer<Page.SendPayment.International.EditPayment> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.SendPayment.International.EditPayment",
        objectInstance = Page.SendPayment.International.EditPayment,
        emptyArray()
    )
