/*
 * Maps a parsed transaction onto the domain TransactionItem, copying fields unchanged except
 * transactionInfo, which goes through toCheckInfo when present, and shouldDisplayDetails, where
 * null becomes false.
 */
package com.belrano.data.models.transaction

import transactions.TransactionItem

fun TransactionItemData.toTransactionItem() = TransactionItem(
    transactionSlug = transactionSlug,
    amount = amount,
    authTs = authTs,
    postTs = postTs,
    details = details,
    estArrivalDate = estArrivalDate,
    transactionInfo = transactionInfo?.toCheckInfo(),
    type = type,
    shouldDisplayDetails = shouldDisplayDetails ?: false
)
