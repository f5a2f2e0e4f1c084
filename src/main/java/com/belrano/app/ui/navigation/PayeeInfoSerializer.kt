/*
 * Encodes Page.Payee.AddEditPayee.PayeeInfo with no fields and decodes any matching input to that
 * one object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * emptyArray() means no class annotations reach the descriptor.
 */
private object PayeeInfoSerializer : KSerializer<Page.Payee.AddEditPayee.PayeeInfo> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.Payee.AddEditPayee.PayeeInfo",
    objectInstance = Page.Payee.AddEditPayee.PayeeInfo,
    emptyArray()
)
