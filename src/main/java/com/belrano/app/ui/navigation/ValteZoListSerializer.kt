/*
 * Round-trips Page.PaymentLinks.ValteZo.List as an empty structure and decodes to that existing
 * instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The literal serial name does not follow renames of the object.
 */
private object ValteZoListSerializer : KSerializer<Page.PaymentLinks.ValteZo.List> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.PaymentLinks.ValteZo.List",
    objectInstance = Page.PaymentLinks.ValteZo.List,
    emptyArray()
)
