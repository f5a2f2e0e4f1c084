/*
 * Encodes Page.SendPayment.Domestic.SchedulePayment as an empty structure and decodes back to that
 * single instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The serial name is a fixed string, so renaming the object does not change the encoded name.
 */
private object DomesticSchedulePaymentSerializer : KSerializer<Page.SendPayment.Domestic.SchedulePayment> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.SchedulePayment",
    objectInstance = Page.SendPayment.Domestic.SchedulePayment,
    emptyArray()
)
