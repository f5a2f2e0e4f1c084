/*
 * Gives Page.SendPayment.International.TransferRequirements a serializer that writes only its name
 * and decodes back to that singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The serial name is spelled out, so it does not follow renames of the object, and no class
 * annotations are passed.
 */
private object InternationalTransferRequirementsSerializer :
    KSerializer<Page.SendPayment.International.TransferRequirements> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.SendPayment.International.TransferRequirements",
        objectInstance = Page.SendPayment.International.TransferRequirements,
        emptyArray()
    )
