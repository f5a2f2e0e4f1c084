package com.belrano.app.ui.navigation

import serialization.Serializer
import serializers.ObjectSerializer

/**
 * Changing this serial name stops earlier ConfirmPayment encodings from being decoded here.
 */
private object DomesticConfirmPaymentSerializer : Serializer<Page.SendPayment.Domestic.ConfirmPayment> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.ConfirmPayment",
    objectInstance = Page.SendPayment.Domestic.ConfirmPayment,
    emptyArray()
)
