/*
 * Copies the check fields unchanged into the app's CheckInfo.
 */
package com.belrano.data.models.transaction

import check.CheckInfo

internal fun TransactionInfoData.toCheckInfo() = CheckInfo(
    checkNumber = checkNumber,
    front = front,
    rear = rear,
)
