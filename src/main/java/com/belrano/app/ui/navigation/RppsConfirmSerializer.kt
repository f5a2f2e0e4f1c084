/*
 * Serializes Page.Payee.DalbeLor.RppsConfirm as an empty structure, and decoding yields the same
 * instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The serial name is a literal, so renaming the object keeps the encoded name.
 */
private object RppsConfirmSerializer : KSerializer<Page.Payee.DalbeLor.RppsConfirm> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.Payee.DalbeLor.RppsConfirm",
    objectInstance = Page.Payee.DalbeLor.RppsConfirm,
    emptyArray()
)
