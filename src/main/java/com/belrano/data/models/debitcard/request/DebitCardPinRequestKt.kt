/*
 * Converts a DebitCardPinEntity into a DebitCardPinRequest with the same user and card ids.
 */
@file:JvmName("DebitCardPinRequestKt")

package com.belrano.data.models.debitcard.request

import debitcard.DebitCardPinEntity

fun DebitCardPinEntity.toDebitCardPinRequest() = DebitCardPinRequest(userId, cardId)
