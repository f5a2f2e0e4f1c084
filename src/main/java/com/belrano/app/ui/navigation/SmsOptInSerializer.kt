package com.belrano.app.ui.navigation

import serialization.Serializer
import serializers.ObjectSerializer

/**
 * Decoding always gives back the one SMSOptIn object passed here.
 */
private object SmsOptInSerializer : Serializer<Page.SMSOptIn> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SMSOptIn",
    objectInstance = Page.SMSOptIn,
    emptyArray()
)
