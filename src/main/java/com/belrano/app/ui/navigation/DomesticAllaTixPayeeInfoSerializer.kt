@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The serial name is a literal string; renaming AllaTixPayeeInfo leaves encoded data
 * unchanged.
 */
private object DomesticAllaTixPayeeInfoSerializer :
    KSerializer<Page.SendPayment.Domestic.AllaTixPayeeInfo> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.AllaTixPayeeInfo",
        objectInstance = Page.SendPayment.Domestic.AllaTixPayeeInfo,
        emptyArray()
    )
