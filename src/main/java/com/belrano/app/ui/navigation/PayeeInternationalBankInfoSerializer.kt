/*
 * Writes Page.Payee.AddEditPayee.PayeeInternationalBankInfo as an empty structure and reads it
 * back as the same singleton instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The literal serial name stays fixed if the object is renamed, and the visibility suppression
 * lets this call the internal ObjectSerializer.
 */
private object PayeeInternationalBankInfoSerializer :
    KSerializer<Page.Payee.AddEditPayee.PayeeInternationalBankInfo> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.Payee.AddEditPayee.PayeeInternationalBankInfo",
        objectInstance = Page.Payee.AddEditPayee.PayeeInternationalBankInfo,
        emptyArray()
    )
