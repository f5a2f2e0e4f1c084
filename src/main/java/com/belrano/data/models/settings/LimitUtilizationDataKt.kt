/*
 * Maps utilization data to DailyMonthlyLimits, passing daily then monthly by position, nulls
 * included.
 */
@file:JvmName("LimitUtilizationDataKt")

package com.belrano.data.models.settings

import entity.DailyMonthlyLimits

fun LimitUtilizationData.toLimitUtilizationModel() = DailyMonthlyLimits(
        dailyUtilized,
        monthlyUtilized
)
