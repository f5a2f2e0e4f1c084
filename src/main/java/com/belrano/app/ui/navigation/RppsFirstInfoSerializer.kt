/*
 * Encodes Page.Payee.DalbeLor.RppsFirstInfo with no fields and decodes to that single existing
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegation passes every KSerializer call through to ObjectSerializer.
 */
private object RppsFirstInfoSerializer : KSerializer<Page.Payee.DalbeLor.RppsFirstInfo> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.Payee.DalbeLor.RppsFirstInfo",
    objectInstance = Page.Payee.DalbeLor.RppsFirstInfo,
    emptyArray()
)
