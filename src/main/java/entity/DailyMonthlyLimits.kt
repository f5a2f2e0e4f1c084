/*
 * Daily and monthly utilized amounts, either possibly null.
 */
package entity

data class DailyMonthlyLimits(
    val dailyUtilized: Double?,
    val monthlyUtilized: Double?,
)
