/*
 * Maps thermal status levels from none to shutdown onto the integers 0 to 6; fromIntValue finds
 * the entry by number and returns null for any value outside that range.
 */
package app.capture

enum class ThermalStatus(val intValue: Int) {
    THERMAL_STATUS_NONE(0),
    THERMAL_STATUS_LIGHT(1),
    THERMAL_STATUS_MODERATE(2),
    THERMAL_STATUS_SEVERE(3),
    THERMAL_STATUS_CRITICAL(4),
    THERMAL_STATUS_EMERGENCY(5),
    THERMAL_STATUS_SHUTDOWN(6);

    companion object {
        fun fromIntValue(value: Int): ThermalStatus? {
            return entries.find { it.intValue == value }
        }
    }

}
