package com.belrano.app.ui.navigation

import serialization.Serializer
import serializers.ObjectSerializer

/**
 * Decoding gives back the one ConfirmTransfer object supplied as objectInstance here.
 */
private object ConfirmTransferSerializer :
    Serializer<Page.TransferMoney.ConfirmTransfer> by ObjectSerializer(
        serialName = "com.belrano.app.ui.navigation.Page.TransferMoney.ConfirmTransfer",
        objectInstance = Page.TransferMoney.ConfirmTransfer,
        emptyArray()
    )
