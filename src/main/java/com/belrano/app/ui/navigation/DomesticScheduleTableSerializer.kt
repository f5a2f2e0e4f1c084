/*
 * Lets Page.SendPayment.Domestic.ScheduleTable be encoded and decoded with kotlinx.serialization
 * while it holds no state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * ObjectSerializer is internal in the library, hence the file-level visibility suppression.
 */
private object DomesticScheduleTableSerializer : KSerializer<Page.SendPayment.Domestic.ScheduleTable> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.ScheduleTable",
    objectInstance = Page.SendPayment.Domestic.ScheduleTable,
    emptyArray()
)
