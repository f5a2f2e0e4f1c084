/*
 * Round-trips the Page.PersonalInfo singleton through kotlinx.serialization, carrying only its
 * serial name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * ObjectSerializer is library-internal, hence the suppression.
 */
private object PersonalInfoSerializer : KSerializer<Page.PersonalInfo> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.PersonalInfo",
    objectInstance = Page.PersonalInfo,
    emptyArray()
)
