/*
 * Round-trips Page.SignInAndSecurity through its serial name alone and returns the existing object
 * on decode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The suppression lets this reach the internal ObjectSerializer.
 */
private object SignInAndSecuritySerializer : KSerializer<Page.SignInAndSecurity> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.SignInAndSecurity",
    objectInstance = Page.SignInAndSecurity,
    emptyArray()
)
