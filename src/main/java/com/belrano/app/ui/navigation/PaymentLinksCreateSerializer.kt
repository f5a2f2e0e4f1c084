package com.belrano.app.ui.navigation

import serialization.Serializer
import serializers.ObjectSerializer

/**
 * Keep this serial name unique among pages, or decoded pages become ambiguous.
 */
private object PaymentLinksCreateSerializer : Serializer<Page.PaymentLinks.Create> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.PaymentLinks.Create",
    objectInstance = Page.PaymentLinks.Create,
    emptyArray()
)
