/*
 * Encodes Page.SMSOptIn with no fields, and decoding returns that one object rather than a new
 * one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * ObjectSerializer is internal, hence the suppression.
 */
private object SmsOptInSerializer : KSerializer<Page.SMSOptIn> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SMSOptIn",
    objectInstance = Page.SMSOptIn,
    emptyArray()
)
