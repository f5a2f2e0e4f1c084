/*
 * Collapses the two pairs of spend limits into one limit for each period.
 */
@file:JvmName("DebitCardSpendLimitDataKt")

package com.belrano.data.models.debitcard

import app.util.orZero
import debitcard.CardLimitDto
import kotlin.math.max

/**
 * Each period takes the larger value, with null counted as zero, so daily 500.0 and bv 1000.0 give
 * 1000.0.
 */
internal fun DebitCardSpendLimitData.toSpendLimitModel() =
    CardLimitDto(
        // The higher of the two limits applies
        dailyLimit = max(dailyLimit.orZero, bvDailyLimit.orZero),
        monthlyLimit = max(monthlyLimit.orZero, bvMonthlyLimit.orZero)
    )
