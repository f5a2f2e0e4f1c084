package com.belrano.app.ui.navigation

import serialization.Serializer
import serializers.ObjectSerializer

/**
 * The serial name is a literal string; renaming AllaTixPayeeInfo leaves encoded data
 * unchanged.
 */
private object DomesticAllaTixPayeeInfoSerializer :
    Serializer<Page.SendPayment.Domestic.AllaTixPayeeInfo> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.AllaTixPayeeInfo",
        objectInstance = Page.SendPayment.Domestic.AllaTixPayeeInfo,
        emptyArray()
    )
