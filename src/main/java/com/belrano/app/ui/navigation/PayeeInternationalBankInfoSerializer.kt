package com.belrano.app.ui.navigation

import serialization.Serializer
import serializers.ObjectSerializer

/**
 * The literal serial name must match what encoded data carries, even after a rename.
 */
private object PayeeInternationalBankInfoSerializer :
    Serializer<Page.Payee.AddEditPayee.PayeeInternationalBankInfo> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.Payee.AddEditPayee.PayeeInternationalBankInfo",
        objectInstance = Page.Payee.AddEditPayee.PayeeInternationalBankInfo,
        emptyArray()
    )
