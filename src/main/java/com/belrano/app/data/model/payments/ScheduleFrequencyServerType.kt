package com.belrano.app.data.model.payments

/**
 * Represents the schedule frequency values that the server returns
 */
enum class ScheduleFrequencyServerType(val serverId: String) {
    /**
     * OneTime is "once" on the server, so serverId, not the name, identifies it.
     */
    OneTime(serverId = "once"),
    Weekly(serverId = "weekly"),
    BiWeekly(serverId = "biweekly"),
    Monthly(serverId = "monthly");
}
