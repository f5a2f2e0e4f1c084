package com.belrano.app.ui.navigation

import serialization.Serializer
import serializers.ObjectSerializer

/**
 * Decoding returns the single ScheduleTable object rather than creating a new one.
 */
private object DomesticScheduleTableSerializer : Serializer<Page.SendPayment.Domestic.ScheduleTable> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.ScheduleTable",
    objectInstance = Page.SendPayment.Domestic.ScheduleTable,
    emptyArray()
)
