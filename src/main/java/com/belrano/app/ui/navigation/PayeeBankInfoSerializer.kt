/*
 * Round-trips Page.Payee.AddEditPayee.PayeeBankInfo as a field-less structure identified only by
 * its serial name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * ObjectSerializer is internal to kotlinx.serialization, hence the suppression.
 */
private object PayeeBankInfoSerializer : KSerializer<Page.Payee.AddEditPayee.PayeeBankInfo> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.Payee.AddEditPayee.PayeeBankInfo",
    objectInstance = Page.Payee.AddEditPayee.PayeeBankInfo,
    emptyArray()
)
