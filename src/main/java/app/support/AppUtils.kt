/*
 * Extension helpers that convert an object to a string-keyed map through a Gson JSON round trip,
 * format a deposit-limit entity as a one-line string, and reduce thermal statuses to four labels.
 */
package app.support

import app.capture.ThermalStatus
import app.deposit4.DepositAmountLimitEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun <T : Any> T.toMap(): Map<String, Any> {
    val gson = Gson()

    // Gson's default parsing turns JSON numbers into Double, so an Int property 5 comes back as
    // 5.0.
    return gson.fromJson(gson.toJson(this), object : TypeToken<Map<String, Any>>() {}.type)
}

fun DepositAmountLimitEntity.depositAccountLimitToString(): String {
    return "DepositAccountLimit(" +
            "remainingLimit: $remainingLimit, " +
            "totalRolling30DaysLimit: $totalRolling30DaysLimit" +
            ")"
}

val ThermalStatus.thermalStatusLabel: String
    get() = when (this) {
        ThermalStatus.THERMAL_STATUS_NONE,
        ThermalStatus.THERMAL_STATUS_LIGHT,
        -> "nominal"

        ThermalStatus.THERMAL_STATUS_MODERATE,
        -> "fair"

        ThermalStatus.THERMAL_STATUS_SEVERE,
        -> "serious"

        ThermalStatus.THERMAL_STATUS_CRITICAL,
        ThermalStatus.THERMAL_STATUS_EMERGENCY,
        ThermalStatus.THERMAL_STATUS_SHUTDOWN,
        -> "critical"
    }
