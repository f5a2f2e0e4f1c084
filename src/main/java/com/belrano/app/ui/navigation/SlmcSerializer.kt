/*
 * Serializes the Page.SLMC object as an empty structure and decodes back to that same instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * No class annotations are passed.
 */
private object SlmcSerializer : KSerializer<Page.SLMC> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SLMC",
    objectInstance = Page.SLMC,
    emptyArray()
)
