/*
 * Turns Page.SendPayment.International.Confirm into a field-less encoded structure and rebuilds it
 * as the same singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * No class annotations are attached, as the empty array passed last shows.
 */
private object InternationalConfirmSerializer :
    KSerializer<Page.SendPayment.International.Confirm> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.SendPayment.International.Confirm",
        objectInstance = Page.SendPayment.International.Confirm,
        emptyArray()
    )
