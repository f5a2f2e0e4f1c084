/*
 * Round-trips the Page.SendPayment.Domestic.Details object through its serial name alone, since it
 * carries no fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegation hands every KSerializer member to ObjectSerializer unchanged.
 */
private object DomesticDetailsSerializer : KSerializer<Page.SendPayment.Domestic.Details> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SendPayment.Domestic.Details",
    objectInstance = Page.SendPayment.Domestic.Details,
    emptyArray()
)
