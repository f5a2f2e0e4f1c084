/*
 * Maps a stored bill request entity to its network body.
 */
package com.belrano.data.models.bill.body

import app.bills2.BillRequestEntity

/**
 * Arguments are positional, so their order must match the BillRequestBody constructor; status is
 * sent as its value string.
 */
fun BillRequestEntity.toBillRequestBody() = BillRequestBody(
    billNumber,
    payeeSlug,
    amount,
    billDueDate,
    categoryName,
    categoryId,
    status.value,
    memo,
    billTargetCurrencyCode,
    fileSlug
)
