@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Only the serial name identifies this page; decoding returns the same AllaTixPaymentInfo
 * object.
 */
private object DomesticAllaTixPaymentInfoSerializer :
    KSerializer<Page.SendPayment.Domestic.AllaTixPaymentInfo> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.AllaTixPaymentInfo",
        objectInstance = Page.SendPayment.Domestic.AllaTixPaymentInfo,
        emptyArray()
    )
