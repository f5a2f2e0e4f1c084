/*
 * Writes Page.PaymentLinks.ValteZo.LinkDetails as a field-less structure named by its literal
 * serial name and reads back the same singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegation forwards every KSerializer member to ObjectSerializer.
 */
private object ValteZoLinkDetailsSerializer :
    KSerializer<Page.PaymentLinks.ValteZo.LinkDetails> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.PaymentLinks.ValteZo.LinkDetails",
        objectInstance = Page.PaymentLinks.ValteZo.LinkDetails,
        emptyArray()
    )
