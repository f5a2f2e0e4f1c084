package com.belrano.app.ui.navigation

import serialization.Serializer
import serializers.ObjectSerializer

/**
 * Decoding yields the single PayeeInfo object; no fields are encoded.
 */
private object PayeeInfoSerializer : Serializer<Page.Payee.AddEditPayee.PayeeInfo> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.Payee.AddEditPayee.PayeeInfo",
    objectInstance = Page.Payee.AddEditPayee.PayeeInfo,
    emptyArray()
)
