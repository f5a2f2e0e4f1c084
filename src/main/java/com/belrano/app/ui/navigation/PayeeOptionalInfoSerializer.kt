/*
 * Serializes Page.Payee.AddEditPayee.PayeeOptionalInfo by its serial name only and returns the
 * existing object on decode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * All KSerializer members are delegated to ObjectSerializer.
 */
private object PayeeOptionalInfoSerializer : KSerializer<Page.Payee.AddEditPayee.PayeeOptionalInfo> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.Payee.AddEditPayee.PayeeOptionalInfo",
    objectInstance = Page.Payee.AddEditPayee.PayeeOptionalInfo,
    emptyArray()
)
