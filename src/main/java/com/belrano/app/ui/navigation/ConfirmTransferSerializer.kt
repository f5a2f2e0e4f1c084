/*
 * Writes Page.TransferMoney.ConfirmTransfer as a field-less structure and reads any matching input
 * back as that same singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.belrano.app.ui.navigation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Visibility checks are suppressed because ObjectSerializer is internal to kotlinx.serialization.
 */
private object ConfirmTransferSerializer :
    KSerializer<Page.TransferMoney.ConfirmTransfer> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.TransferMoney.ConfirmTransfer",
        objectInstance = Page.TransferMoney.ConfirmTransfer,
        emptyArray()
    )
